/*
 * Binds each string in the list as an image URI into a recycler row. The row layout comes from the
 * layoutId passed in and must contain iv_model_gift.
 */
package com.lanberix.huabar.new_version.view.dialog.adapter;

import android.content.Context;

import app.util.ImageUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.HSimpleDraweeview;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class ModelGiftsAdapter extends CommonAdapter<String> {
    public ModelGiftsAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, String s, int position) {
        HSimpleDraweeview giftImage = holder.getView(R.id.iv_model_gift);
        ImageUtils.setDraweeUri(giftImage,s);
    }
}
