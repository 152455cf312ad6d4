/*
 * Binds background choices into cells that each show an icon, a title and a border marking the
 * checked state. Holder items without an icon URL are given a default add icon taken from a
 * drawable resource.
 */
package com.lanberix.huabar.new_version.main.draw.adapter;

import android.content.Context;
import android.text.TextUtils;

import core.shared.app.ui.utils.ImageLoadHelper;
import com.lanberix.huabar.new_version.utils.GeneralUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.PaintingBaseMap;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class PaintingRoomBaseMapAdapter extends CommonAdapter<PaintingBaseMap> {

    /**
     * The resource URI is computed once per adapter and reused for every holder item.
     */
    public final String HOLDER_DEFAULT_URL;

    public PaintingRoomBaseMapAdapter(Context context, List<PaintingBaseMap> data) {
        super(context, R.layout.list_item_painting_room_background, data);
        HOLDER_DEFAULT_URL = ImageLoadHelper.getResourceUri(R.drawable.icon_add_with_dash_boarder);
    }

    @Override
    public void convert(ViewHolder holder, PaintingBaseMap baseMap, int position) {
        SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.iv_background_icon);
        // The default URL is written into the model itself, so later binds of the same item find
        // the URL already set.
        if (baseMap.isHolder() && TextUtils.isEmpty(baseMap.getBaseMapIconUrl())) {
            baseMap.setBaseMapIconUrl(HOLDER_DEFAULT_URL);
        }
        // safeString turns a missing URL or title into an empty string before loading or display.
        ImageLoadHelper.loadImage(draweeView, GeneralUtils.safeString(baseMap.getBaseMapIconUrl()));
        holder.setText(R.id.tv_background_title, GeneralUtils.safeString(baseMap.getBaseMapTitle()));
        // Checked items get the green border and unchecked real items the gray one. An unchecked
        // holder's background is cleared.
        if (baseMap.isChecked()) {
            draweeView.setBackgroundResource(R.drawable.shape_bg_rec_trans_29cc88_r5);
        } else {
            if (!baseMap.isHolder()) {
                draweeView.setBackgroundResource(R.drawable.shape_bg_trans_b3b3b3_r5);
            } else {
                draweeView.setBackgroundResource(0);
            }
        }
    }
}
