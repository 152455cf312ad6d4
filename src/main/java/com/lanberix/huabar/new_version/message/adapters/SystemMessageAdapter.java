/*
 * Binds system messages (HMessage2) with an absolute date and their plain content. The first bind
 * of a message not yet READ highlights it, then marks it READ and writes it back through its DAO,
 * so it is drawn transparent afterwards.
 */
package com.lanberix.huabar.new_version.message.adapters;

import android.content.Context;

import app.apply.manager.DaoSessionHolder;
import app.util2.AppHelper;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.db.entries.HMessage2;
import com.lanberix.huabar.new_version.message.common.MessageStatus;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class SystemMessageAdapter extends CommonAdapter<HMessage2> {
    public SystemMessageAdapter(Context context, int layoutId, List<HMessage2> dataList) {
        super(context, layoutId, dataList);
    }

    @Override
    public void convert(ViewHolder holder, HMessage2 data, int position) {
        // Timestamps are in seconds; the long multiply turns them into milliseconds before
        // formatting with year, month, day and time.
        holder.setText(R.id.tv_message_time, AppHelper.formatDate(data.getCreateTime() * 1000L, "yyyy年MM月dd日 HH:mm"));
        holder.setText(R.id.tv_message_content, data.getContent());

        if (data.getStatus() == MessageStatus.READ) {
            holder.itemView.setBackgroundColor(UiUtils.getColor2(R.color.transparent));
        } else {
            holder.itemView.setBackgroundColor(UiUtils.getSkinColor(R.color.checked_color));
            data.setStatus(MessageStatus.READ);

            DaoSessionHolder.getInstance().getSession().getHMessage2Dao().update(data);
        }
    }
}
