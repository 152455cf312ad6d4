/*
 * Binds service entries into rows of a CommonAdapter list: title, formatted price, description,
 * publish state and up to three sample-note thumbnails. The switch, delete and modify buttons in
 * each row carry the row's bean as their tag and share one click listener from the constructor.
 * That shared listener has to read the tag to learn which entry was tapped. The description view
 * gets a CommonPainterTouchListener built around this adapter.
 */
package com.lanberix.huabar.new_version.manuscript.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import app.manuscript.listener.CommonPainterTouchListener;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.model.WantToBeInvitedBean;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class CommonPainterListAdapter extends CommonAdapter<WantToBeInvitedBean> {
    public View.OnClickListener mListener;
    /**
     * This is the same focus point used for every sample thumbnail: horizontal centre, 30% from
     * the top.
     */
    public final PointF imageFocusPoint;

    public CommonPainterListAdapter(Context context, int layoutId, List<WantToBeInvitedBean> datas, View.OnClickListener listener) {
        super(context, layoutId, datas);
        mListener = listener;
        imageFocusPoint = new PointF(0.5f, 0.3f);
    }

    @Override
    public void convert(ViewHolder holder, WantToBeInvitedBean bean, int position) {
        holder.setText(R.id.tv_service_title, bean.getTitle());
        // The raw price is placed into the service_price format string as it comes from the bean.
        holder.setText(R.id.tv_service_price, UiUtils.getFormattedString(R.string.service_price, bean.getPrice()));
        // A blank or missing info field is shown as a fixed placeholder text instead.
        holder.setText(R.id.tv_service_description, AppHelper.isBlank(bean.getInfo()) ? "暂无描述" : bean.getInfo());
        // A status of "publish", in any letter case, shows the published label and a pause button.
        // Any other status, null included, shows the paused label, and the switch button then
        // offers to publish with a different background.
        if ("publish".equalsIgnoreCase(bean.getStatus())) {
            holder.setText(R.id.tv_service_status, "发布中");
            holder.setText(R.id.tv_service_switch, "暂停发布");
            holder.setBackgroundRes(R.id.tv_service_switch, R.drawable.shape_bg_f6a623_r4);
        } else {
            holder.setText(R.id.tv_service_status, "已暂停");
            holder.setText(R.id.tv_service_switch, "发布");
            holder.setBackgroundRes(R.id.tv_service_switch, R.drawable.shape_bg_29cc88_r4);
        }
        // All three slots are hidden first because rows are recycled; otherwise a row with fewer
        // sample notes would keep images from an earlier row.
        holder.setVisible(R.id.service_list_image_one, false);
        holder.setVisible(R.id.service_list_image_two, false);
        holder.setVisible(R.id.service_list_image_three, false);
        if (!AppHelper.isListEmpty(bean.getSampleNotes())) {
            // Only indexes 0 to 2 map to a slot. Any further notes match no branch and are not
            // shown, so 5 sample notes still show three images.
            for (int i = 0; i < bean.getSampleNotes().size(); i++) {
                Note note = bean.getSampleNotes().get(i);
                if (i == 0) {
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.service_list_image_one);
                    simpleDraweeView.getHierarchy().setActualImageFocusPoint(imageFocusPoint);
                    holder.setVisible(R.id.service_list_image_one, true);
                    ImageUtils.setDraweeUri(simpleDraweeView, note.getNailPath());
                } else if (i == 1) {
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.service_list_image_two);
                    simpleDraweeView.getHierarchy().setActualImageFocusPoint(imageFocusPoint);
                    holder.setVisible(R.id.service_list_image_two, true);
                    ImageUtils.setDraweeUri(simpleDraweeView, note.getNailPath());
                } else if (i == 2) {
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.service_list_image_three);
                    simpleDraweeView.getHierarchy().setActualImageFocusPoint(imageFocusPoint);
                    holder.setVisible(R.id.service_list_image_three, true);
                    ImageUtils.setDraweeUri(simpleDraweeView, note.getNailPath());
                }
            }
        }
        // A new touch listener is attached on every bind; it holds a reference to this adapter.
        holder.getView(R.id.tv_service_description).setOnTouchListener(new CommonPainterTouchListener(this));
        // The bean is the tag on the buttons because the shared mListener has no other way to see
        // which row's button was clicked.
        holder.setTag(R.id.tv_service_switch, bean);
        holder.setTag(R.id.tv_service_delete, bean);
        holder.setTag(R.id.tv_service_modify, bean);
        holder.setOnClickListener(R.id.tv_service_switch, mListener);
        holder.setOnClickListener(R.id.tv_service_delete, mListener);
        holder.setOnClickListener(R.id.tv_service_modify, mListener);
    }
}
