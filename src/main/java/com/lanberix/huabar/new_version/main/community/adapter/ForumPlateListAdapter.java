/*
 * Binds forum plate names into items whose text color and background follow each plate's selected
 * flag. Selection is read from the model on each bind, so changing it needs a data-set
 * notification to redraw.
 */
package com.lanberix.huabar.new_version.main.community.adapter;

import android.content.Context;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.ForumPlate;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 说明：论坛板块Adapter
 */
public class ForumPlateListAdapter extends CommonAdapter<ForumPlate> {

    public ForumPlateListAdapter(Context context, int layoutId, List<ForumPlate> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, ForumPlate item, int position) {
        // Selected plates get a fixed white text and a filled background. Unselected ones take the
        // current skin's grey and an outlined background.
        holder.setText(R.id.tv_plate_item, item.getName())
            .setTextColor(R.id.tv_plate_item, item.isSelected() ? UiUtils.getColor2(R.color.new_color_FFFFFF) : UiUtils.getSkinColor(R.color.new_color_666666))
            .setBackgroundRes(R.id.tv_plate_item, item.isSelected() ? R.drawable.shape_bg_29cc88_r4 : R.drawable.shape_bg_rec_trans_666_r4);



    }
}
