/*
 * Adapter that sizes each grid item to a set width and height and gives disabled items a
 * translucent white overlay, while enabled items stay transparent.
 */
package com.lanberix.huabar.new_version.events.jinli.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import app.crown.grid.RemindState;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class JinLiFragmentAdapter extends CommonAdapter<RemindState> {
    public int mItemWidth, mItemHeight;

    public JinLiFragmentAdapter(Context context, int layoutId, List<RemindState> data) {
        super(context, layoutId, data);
    }

    public void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
    }

    public void setItemWidth(int itemWidth) {
        mItemWidth = itemWidth;
    }

    @Override
    public void convert(ViewHolder holder, RemindState model, int pos) {
        // Width and height must be set before binding; while they are still 0, items get a size of
        // zero.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.width = mItemWidth;
        layoutParams.height = mItemHeight;
        if (model.isEnabled()) {
            holder.itemView.setBackgroundColor(UiUtils.getColor2(R.color.transparent));
        } else {
            // The alpha byte 0x99 gives a partly see-through white.
            holder.itemView.setBackgroundColor(Color.parseColor("#99FFFFFF"));
        }
    }
}
