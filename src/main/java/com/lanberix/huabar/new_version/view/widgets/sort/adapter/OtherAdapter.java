/*
 * Serves the tab list to a grid, one freshly inflated cell per position showing the tab's title.
 * Two fields blank cells during move animations: isVisible hides the last cell, and
 * remove_position hides one cell until remove() takes it out of the list. addItem, setRemove and
 * remove ask the grid to redraw; setVisible and setListDate only change the field.
 */
package com.lanberix.huabar.new_version.view.widgets.sort.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.HomeTabsBean;

import java.util.List;

/**
 * Grid of the tabs not chosen. While a tab flies here its new last cell stays blank
 * (setVisible(false)), and the cell a tab flies away from stays blank until remove().
 */
public class OtherAdapter extends BaseAdapter {
    public Context context;
    /**
     * The caller's list itself; addItem and remove change it in place.
     */
    public List<HomeTabsBean> channelList;
    /** False while the last item (just added) waits for its move animation to end. */
    public boolean isVisible = true;
    /** Position of the item leaving this grid, -1 when none. */
    public int remove_position = -1;

    public OtherAdapter(Context context, List<HomeTabsBean> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public HomeTabsBean getItem(int position) {
        // Out-of-range positions and a missing list give null, which getView shows as an empty
        // title.
        if (channelList != null && position >= 0 && position < channelList.size()) {
            return channelList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = UiUtils.inflateLayout(context, R.layout.item_sort_grid_classify);
        TextView itemText = (TextView) view.findViewById(R.id.text_item);
        View delete = view.findViewById(R.id.iv_item_delete);
        if (delete != null) {
            delete.setVisibility(View.GONE);
        }
        HomeTabsBean channel = getItem(position);
        itemText.setText(channel == null ? "" : channel.getTitle());
        // Example: with 6 tabs and isVisible false, cell 5 is blanked; the cell at remove_position
        // is blanked as well.
        if ((!isVisible && position == channelList.size() - 1) || remove_position == position) {
            itemText.setText("");
            itemText.setSelected(true);
            itemText.setEnabled(true);
            // INVISIBLE rather than GONE keeps the cell's space, so the other cells do not shift
            // during the animation.
            view.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    public List<HomeTabsBean> getChannelList() {
        return channelList;
    }

    public void addItem(HomeTabsBean channel) {
        // The new tab becomes the last cell, the one that setVisible(false) blanks.
        channelList.add(channel);
        notifyDataSetChanged();
    }

    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    public void remove() {
        // A position no longer in the list is skipped, but the mark is cleared either way.
        if (remove_position >= 0 && remove_position < channelList.size()) {
            channelList.remove(remove_position);
        }
        remove_position = -1;
        notifyDataSetChanged();
    }

    public void setListDate(List<HomeTabsBean> list) {
        channelList = list;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }
}
