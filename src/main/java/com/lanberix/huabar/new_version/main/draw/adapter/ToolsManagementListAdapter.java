/*
 * Binds tool management rows and supports drag reordering through ItemDragSortCallback.OnDoSwipe.
 * Each row shows the tool's name and icon, plus either a drag handle (ranking mode) or a more
 * button (normal mode). A download button appears when the tool has no local picture, but it is
 * forced hidden in ranking mode. The download and more buttons share mClickListener and store the
 * row position as a keyed tag under their own view id. Drag moves go through
 * ItemDragSortHelper.swapItems, and the callback takes its row colours from getNormalColor and
 * getSelectedColor.
 */
package com.lanberix.huabar.new_version.main.draw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.draft.convert.DraftConverter;
import app.util.ImageUtils;
import app.util.UiUtils;
import com.lanberix.huabar.new_version.view.recyclerview.sort.ItemDragSortHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.model.PaintRecycleBean;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.new_version.view.recyclerview.sort.ItemDragSortCallback;

import java.util.List;

// 工具管理列表Adapter
public class ToolsManagementListAdapter extends CommonAdapter<PaintRecycleBean> implements ItemDragSortCallback.OnDoSwipe {
    public View.OnClickListener mClickListener;
    /**
     * Switches rows between sorting controls and normal controls; change it through setRankingMode
     * so rows are rebound.
     */
    public boolean isRankingMode = false;

    public ToolsManagementListAdapter(Context context, List<PaintRecycleBean> data) {
        super(context, R.layout.list_item_tools_management, data);
    }

    @Override
    public void doDataSwipe(int fromPosition, int toPosition) {
        // Called during a drag with adjacent positions; the swap is delegated to the shared
        // helper.
        ItemDragSortHelper.swapItems(this, fromPosition, toPosition);
    }

    @Override
    public int getNormalColor() {
        // Background for rows not being dragged: transparent.
        return UiUtils.getColor2(R.color.transparent);
    }

    @Override
    public int getSelectedColor() {
        // Background for the dragged row, taken from the skin so it follows the current theme.
        return UiUtils.getSkinColor(R.color.new_color_F5F5F5);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    public void setRankingMode(boolean isRankingMode) {
        this.isRankingMode = isRankingMode;
        // Rebinds all rows so every visible row switches between drag handle and more button at
        // once.
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, PaintRecycleBean item, int position) {
        CustomBrushObj cbObj = item.getCbObj();
        // A null brush object leaves the reused row as it was.
        if (cbObj == null) {
            return;
        }
        TextView tvToolName = holder.getView(R.id.tv_tool_name);
        tvToolName.setText(cbObj.getCbname());
        SimpleDraweeView ivIcon = (SimpleDraweeView) holder.getView(R.id.iv_tool_icon);
        // Special tool types load their icon from iconurl; all others load the local file from
        // iconlocal.
        if (DraftConverter.isSpecialType(cbObj.getCbtype())) {
            ImageUtils.setDraweeUri(ivIcon, cbObj.getIconurl());
        } else {
            ImageUtils.setDraweeUri(ivIcon, ImageUtils.toFileUri(cbObj.getIconlocal()));
        }
        holder.setVisible(R.id.iv_tool_item_drag, isRankingMode)
                .setVisible(R.id.iv_tool_item_more, !isRankingMode);
        // An empty local picture path means the tool is not downloaded yet, so the download button
        // is offered.
        if (TextUtils.isEmpty(cbObj.getPiclocal())) {
            holder.setVisible(R.id.iv_tool_item_download, true);
        } else {
            holder.setVisible(R.id.iv_tool_item_download, false);
        }
        holder.setOnClickListener(R.id.iv_tool_item_download, mClickListener);
        holder.setOnClickListener(R.id.iv_tool_item_more, mClickListener);
        // The position is stored under a key equal to the view's own id, so the listener must read
        // the tag with that same id.
        holder.setTag(R.id.iv_tool_item_download, R.id.iv_tool_item_download, position);
        holder.setTag(R.id.iv_tool_item_more, R.id.iv_tool_item_more, position);
        // Runs after the download check so ranking mode always wins and hides the button even for
        // tools not yet downloaded.
        if (isRankingMode) {
            holder.setVisible(R.id.iv_tool_item_download, false);
        }
    }
}
