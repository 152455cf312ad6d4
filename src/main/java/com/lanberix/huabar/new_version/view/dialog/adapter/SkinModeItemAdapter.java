/*
 * Builds skin picker rows from a list of SkinItemBean, each with a swatch, a title and a chosen
 * marker. A VIP skin with a blank image URL gets a rounded swatch filled from its color string. A
 * VIP skin with a URL loads that URL into the drawee view. An ordinary skin always loads its URL
 * and is also resized to a 33dp square. The marker follows each bean's isChosen flag on the next
 * bind.
 */
package com.lanberix.huabar.new_version.view.dialog.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ImageUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.SkinItemBean;

import java.util.ArrayList;

public class SkinModeItemAdapter extends BaseAdapter {

    public ArrayList<SkinItemBean> mDatas;

    public Context mContext;

    public SkinModeItemAdapter(Context context, ArrayList<SkinItemBean> data) {
        mDatas = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public SkinItemBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the 33dp resize made for ordinary skins never
        // carries into a VIP row.
        View itemView = UiUtils.inflateLayout(mContext, R.layout.item_skin_type_color);
        SimpleDraweeView ivColor =(SimpleDraweeView)itemView.findViewById(R.id.image_item_color);
        TextView tvTitle = (TextView)itemView.findViewById(R.id.tv_color_title);
        View ivChosen = itemView.findViewById(R.id.image_item_chosen);
        SkinItemBean skinBean = getItem(position);
        if(skinBean.isVipSkin()) { //VIP皮肤
            if(AppHelper.isBlank(skinBean.getSkinImageUrl())) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(UiUtils.dpToPx(3));
                // Color.parseColor throws IllegalArgumentException unless getSkinColor returns a
                // parseable color string such as "#RRGGBB".
                drawable.setColor(Color.parseColor(skinBean.getSkinColor()));
                // setBackground exists only from API 16; older devices use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < 16) {
                    ivColor.setBackgroundDrawable(drawable);
                } else {
                    ivColor.setBackground(drawable);
                }
            } else {
                ImageUtils.setDraweeUri(ivColor,skinBean.getSkinImageUrl());
            }
        } else { //普通皮肤
            // The cast requires the swatch's parent in item_skin_type_color to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)ivColor.getLayoutParams();
            params.height = params.width = UiUtils.dpToPx(33);
            ImageUtils.setDraweeUri(ivColor,skinBean.getSkinImageUrl());
        }
        tvTitle.setText(skinBean.getSkinTitle());
        if(skinBean.isChosen()) {
            ivChosen.setVisibility(View.VISIBLE);
        } else {
            ivChosen.setVisibility(View.GONE);
        }
        return itemView;
    }
}
