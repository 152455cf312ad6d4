/*
 * Binds ModelMaterialBean items to rows showing a picture and a title, and keeps a single
 * selection by position. setSelected moves the highlight and rebinds only the affected rows, and
 * convert draws the highlight by comparing each position with mCheckedPosition.
 */
package com.lanberix.openglnew.adapter;

import android.content.Context;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.ImageUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.openglnew.bean.ModelMaterialBean;

import java.util.List;

public class BodyModelMaterialsAdapter extends CommonAdapter<ModelMaterialBean> {

    /**
     * -1 means nothing is selected, so no row matches it in convert.
     */
    public int mCheckedPosition = -1;

    public BodyModelMaterialsAdapter(Context context, List<ModelMaterialBean> dataList) {
        super(context, R.layout.list_item_body_model_material, dataList);
    }

    /**
     * Out-of-range positions and re-selecting the current row are ignored; otherwise only the old
     * and new rows are rebound, so moving from 2 to 5 refreshes rows 2 and 5 and nothing else.
     */
    public void setSelected(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        if (position == mCheckedPosition) {
            return;
        }
        int lastCheckedPosition = mCheckedPosition;
        mCheckedPosition = position;
        notifyItemChanged(lastCheckedPosition);
        notifyItemChanged(mCheckedPosition);
    }

    @Override
    public void convert(ViewHolder holder, ModelMaterialBean bean, int position) {
        SimpleDraweeView ivMaterialImg = holder.getView(R.id.iv_model_material);
        TextView tvMaterialName = holder.getView(R.id.tv_material_name);
        ImageUtils.setDraweeUri(ivMaterialImg, AppUtils.nullToEmpty(bean.getPicUrl()));
        tvMaterialName.setText(AppUtils.nullToEmpty(bean.getTitle()));

        // Both branches set a background, so a recycled view never keeps the highlight from a
        // previous position.
        if (mCheckedPosition != position) {
            holder.itemView.setBackgroundResource(R.color.transparent);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.shape_rec_image_bg_29cc88);
        }

        // The download icon shows only when bean.isDataExist() returns false.
        holder.setVisible(R.id.iv_cloud_download, !bean.isDataExist());
    }
}
