/*
 * Binds brush settings rows in a draggable list, showing each brush's name, icon and a status
 * label. The label appears only when the brush type is above zero. In check mode a checkbox image
 * reflects the brush's selected state; outside it the checkbox is hidden. The operate button of
 * every row shares mClickListener and carries its BrushSettings as its tag.
 */
package com.lanberix.huabar.new_version.main.draw.adapter;

import android.content.Context;
import android.view.View;

import app.brush2.BrushSettings;
import app.util.ImageUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.DragEnableAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class PaintItemListAdapter extends DragEnableAdapter<BrushSettings> {
    /**
     * Controls checkbox visibility; setCheckMode only stores it, so rows need rebinding to change.
     */
    public boolean isCheckMode;
    public View.OnClickListener mClickListener;

    public PaintItemListAdapter(Context context, int itemLayoutId, List<BrushSettings> data) {
        super(context, itemLayoutId, data);
    }

    public boolean isCheckMode() {
        return isCheckMode;
    }

    public void setCheckMode(boolean isCheckMode) {
        this.isCheckMode = isCheckMode;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void convert(ViewHolder holder, BrushSettings item, int position) {
        // A brush type of 0 or less gives empty, hidden status text, while any positive type shows
        // the label.
        holder.setText(R.id.tv_paint_name, item.getName())
                .setText(R.id.tv_paint_status, item.getBrushType() > 0 ? "销售中" : "")
                .setVisible(R.id.tv_paint_status, item.getBrushType() > 0);
        ImageUtils.setDraweeUri((SimpleDraweeView)holder.getView(R.id.iv_paint_icon), item.getUserUrl());
        // The checkbox image is only refreshed in check mode; when hidden, its stale image does
        // not matter.
        if (isCheckMode()) {
            holder.setImageResource(R.id.iv_item_check, item.isSelected() ?
                    R.drawable.icon_checkbox_checked : R.drawable.icon_checkbox_unchecked);
        }
        holder.setVisible(R.id.iv_item_check, isCheckMode());
        holder.setOnClickListener(R.id.iv_paint_operate, mClickListener)
                .setTag(R.id.iv_paint_operate, item);
    }
}
