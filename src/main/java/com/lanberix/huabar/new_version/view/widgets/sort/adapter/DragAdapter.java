package com.lanberix.huabar.new_version.view.widgets.sort.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.HomeTabsBean;

import java.util.List;

/**
 * Grid of the chosen tabs, which can be reordered by dragging (DragGrid) in edit mode. In edit mode
 * every movable tab shows its delete mark; the fixed tabs (class ids 11110, 269, 11111) can
 * neither move nor leave.
 */
public class DragAdapter extends OtherAdapter {
    /** Whether the item at holdPosition is drawn; false while it is being dragged. */
    public boolean isItemShow = true;
    public boolean isChanged = false;
    public int holdPosition = -1;
    public boolean isEditing = false;

    public DragAdapter(Context context, List<HomeTabsBean> channelList) {
        super(context, channelList);
    }

    public static boolean isFixedTab(HomeTabsBean bean) {
        if (bean == null) {
            return false;
        }
        int classId = bean.getClassId();
        return classId == 11110 || classId == 269 || classId == 11111;
    }

    public boolean isFixed(int position) {
        return isFixedTab(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = UiUtils.inflateLayout(context, R.layout.item_sort_grid_classify);
        TextView itemText = (TextView) view.findViewById(R.id.text_item);
        View delete = view.findViewById(R.id.iv_item_delete);
        HomeTabsBean channel = getItem(position);
        itemText.setText(channel == null ? "" : channel.getTitle());
        if (delete != null) {
            delete.setVisibility(isEditing && !isFixedTab(channel) ? View.VISIBLE : View.GONE);
        }
        if ((isChanged && position == holdPosition && !isItemShow)
                || (!isVisible && position == channelList.size() - 1)
                || remove_position == position) {
            itemText.setText("");
            itemText.setSelected(true);
            itemText.setEnabled(true);
            view.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Moves the item at dragPosition to dropPosition (the others shift by one), keeping it hidden
     * while the drag goes on.
     */
    public void exchange(int dragPosition, int dropPosition) {
        if (dragPosition < 0 || dropPosition < 0 || dragPosition >= channelList.size()
                || dropPosition >= channelList.size() || dragPosition == dropPosition) {
            return;
        }
        holdPosition = dropPosition;
        HomeTabsBean dragItem = channelList.get(dragPosition);
        channelList.remove(dragPosition);
        channelList.add(dropPosition, dragItem);
        isChanged = true;
        notifyDataSetChanged();
    }

    /**
     * Hides (false) or shows again (true) the item being dragged at position.
     */
    public void setHoldPosition(int position) {
        holdPosition = position;
        isChanged = true;
        notifyDataSetChanged();
    }

    public void setShowDropItem(boolean show) {
        isItemShow = show;
        if (show) {
            isChanged = false;
            holdPosition = -1;
        }
        notifyDataSetChanged();
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
    }

    public boolean isEditing() {
        return isEditing;
    }
}
