package com.lanberix.huabar.new_version.manuscript.adapter;

import android.content.Context;
import android.view.View;

import app.manuscript.listener.ManuscriptItemClickListener;
import app.manuscript.order.OrderStatusHelper;
import app.order.message.OrderMessageManager;
import app.util.ImageUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.ManuscriptServiceBean;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Order list. isPainter decides the viewpoint: the status badge, the nickname label and the
 * message jid all come from the other party's side.
 */
public class ManuscriptListAdapter extends ManuscriptAdapter<Object> {

    public View.OnClickListener mClickListener;

    public ManuscriptListAdapter(Context context, int layoutId, List<Object> datas, View.OnClickListener listener) {
        super(context, layoutId, datas);
        this.mClickListener = listener;
    }

    @Override
    public void convert(ViewHolder viewHolder, Object object, int position) {
        ManuscriptServiceBean data = (ManuscriptServiceBean) object;
        // The category name is read from the preference key "manuscript_cid" + cid. "专区" is
        // appended only when a name is stored; otherwise the title is empty.
        viewHolder.setText(R.id.tv_cid_title, !AppHelper.isBlank(SettingsPrefs.getStringPref("manuscript_cid".concat(data.getCid()), "")) ? SettingsPrefs.getStringPref("manuscript_cid".concat(data.getCid()), "").concat("专区") : "");
        viewHolder.setText(R.id.tv_service_top_status, UiUtils.getString2(data.isPainter() ? R.string.invited : R.string.published));
        viewHolder.setBackgroundRes(R.id.tv_service_top_status, data.isPainter() ? R.drawable.icon_manuscript_status_invited : R.drawable.icon_manuscript_status_published);
        viewHolder.setText(R.id.tv_nickname, UiUtils.getString2(data.isPainter() ? R.string.manuscript_user : R.string.painter).concat("：").concat(data.getOpposeName()));
        viewHolder.setText(R.id.tv_order_title, data.getTitle());
        viewHolder.setText(R.id.tv_order_price, AppHelper.formatCents(data.getPrice(), 2).concat(mContext.getString(R.string.yuan)));
        viewHolder.setText(R.id.tv_publish_time, data.getPublishTime());
        viewHolder.setText(R.id.tv_service_status, OrderStatusHelper.getStatusText(data.getOrderStatus()));
        viewHolder.setText(R.id.tv_imprest_amount, AppHelper.formatCents(data.getCashPledge(), 2).concat(mContext.getString(R.string.yuan)));
        // An end time that already contains '-' is shown as is. Anything else is treated as
        // yyyyMMdd and reformatted to yyyy-MM-dd.
        if (data.getEndTime().contains("-")) {
            viewHolder.setText(R.id.tv_order_deadline, data.getEndTime());
        } else {
            viewHolder.setText(R.id.tv_order_deadline, AppHelper.convertDateFormat(data.getEndTime(), "yyyyMMdd", "yyyy-MM-dd"));
        }
        // The other party's account prefix, together with the order id, keys the unread message
        // count.
        String jid = data.isPainter() ? data.getCustomerJid() : data.getPainterJid();
        int msgCount = OrderMessageManager.getInstance().getOrderCount(AppHelper.getAccountPrefix(jid), data.getOrderId());
        viewHolder.setText(R.id.tv_order_message, String.valueOf(msgCount));
        if (msgCount > 0) {
            viewHolder.setTextColor(R.id.tv_order_message, UiUtils.getColor2(R.color.new_color_FF5F58));
        } else {
            viewHolder.setTextColor(R.id.tv_order_message, UiUtils.getSkinColor(R.color.new_color_333333));
        }

        // 视图点击事件
        viewHolder.setTag(R.id.root_service_item, object);
        viewHolder.setOnClickListener(R.id.root_service_item, mClickListener);
        viewHolder.setOnClickListener(R.id.root_order_message, new ManuscriptItemClickListener(this, jid, data, viewHolder));
        // && binds tighter than ||. The tip shows for an unread order still in "wait", or whenever
        // there are messages.
        if (data.getReadStatus() <= 0 && "wait".equals(data.getOrderStatus()) || msgCount > 0) {
            viewHolder.setVisible(R.id.view_new_message_tip, true);
        } else {
            viewHolder.setVisible(R.id.view_new_message_tip, false);
        }
        viewHolder.setTextColor(R.id.tv_service_status, OrderStatusHelper.getStatusColor(data.isPainter()));
        // The finished image shows only on the customer side, for an "ok" order that has a small
        // image. The click target is wired only when the full URL exists, and that URL is put in
        // the tag.
        if (data.getOrderStatus().equals("ok") && !data.isPainter() && !AppHelper.isBlank(data.getNoteSmallUrl())) {
            viewHolder.setVisible(R.id.board_image_done, true);
            ImageUtils.setDraweeUri(viewHolder.getView(R.id.board_image_done), data.getNoteSmallUrl());
            if (!AppHelper.isBlank(data.getNoteUrl())) {
                viewHolder.setTag(R.id.board_image_done, data.getNoteUrl());
                viewHolder.setOnClickListener(R.id.board_image_done, mClickListener);
            }
        } else {
            viewHolder.setVisible(R.id.board_image_done, false);
        }
    }
}
