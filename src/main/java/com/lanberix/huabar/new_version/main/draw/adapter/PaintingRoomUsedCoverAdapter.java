/*
 * Binds previously used room covers into image cells, giving each cell one border drawable when
 * its item is checked and another when it is not.
 */
package com.lanberix.huabar.new_version.main.draw.adapter;

import android.content.Context;

import core.shared.app.ui.utils.ImageLoadHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.PaintingRoomUsedCover;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class PaintingRoomUsedCoverAdapter extends CommonAdapter<PaintingRoomUsedCover> {

    public PaintingRoomUsedCoverAdapter(Context context, List<PaintingRoomUsedCover> data) {
        super(context, R.layout.list_item_painting_room_cover, data);
    }

    @Override
    public void convert(ViewHolder holder, PaintingRoomUsedCover covers, int position) {
        SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.iv_room_cover);
        // The border is set in both branches, because a recycled cell keeps the border of its
        // previous item.
        if (covers.isChecked()) {
            draweeView.setBackgroundResource(R.drawable.shape_trans_rec_29cc88_r2);
        } else {
            draweeView.setBackgroundResource(R.drawable.shape_trans_rec_999_r2);
        }
        // displayImage takes the URL first and the view second, the reverse of the loadImage calls
        // in the other adapters.
        ImageLoadHelper.displayImage(covers.getUsedCoverUrl(),draweeView);
    }
}
