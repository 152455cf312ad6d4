/*
 * Lists praise messages, reusing the base row binding and adding a time label and a reply button
 * whose text and colour follow the message status.
 */
package com.lanberix.huabar.new_version.message.adapters;

import android.content.Context;
import android.text.SpannableString;

import app.util2.AppHelper;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.new_version.message.common.MessageStatus;
import com.lanberix.huabar.new_version.message.spans.SpanUtil;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class PraiseMessageAdapter extends OtherMessageAdapter {
    public PraiseMessageAdapter(Context context, int layoutId, List<HMessage> dataList) {
        super(context, layoutId, dataList);
    }

    @Override
    public SpannableString getContentSpan(HMessage data) {
        return SpanUtil.buildPraiseSpan(mContext, data);
    }

    @Override
    public void convert(ViewHolder holder, HMessage data, int position) {
        // The base binding runs first, so an unread message is already marked READ before the
        // reply button is set up below.
        super.convert(holder, data, position);

        // createTime is in seconds; multiplying by 1000L as a long gives milliseconds without int
        // overflow, e.g. 1,500,000,000 s becomes 1,500,000,000,000 ms.
        holder.setText(R.id.tv_praise_time, AppHelper.formatDate(data.getCreateTime() * 1000L, "MM月dd日 HH:mm"));
        // The message is stored as the button's tag so the shared click listener can tell which
        // row was tapped.
        holder.getView(R.id.tv_reply).setTag(R.id.tv_reply, data);
        holder.setOnClickListener(R.id.tv_reply, mClickListener);

        if (data.getStatus() == MessageStatus.REPLIED) {
            holder.setText(R.id.tv_reply, UiUtils.getString2(R.string.replied));
            holder.setTextColor(R.id.tv_reply, UiUtils.getSkinColor(R.color.new_color_999999));

            // The base adapter skips REPLIED rows, so their background is set here.
            holder.itemView.setBackgroundColor(UiUtils.getSkinColor(R.color.new_color_F7F9F8));
        } else {
            holder.setText(R.id.tv_reply, UiUtils.getString2(R.string.reply));
            holder.setTextColor(R.id.tv_reply, UiUtils.getColor2(R.color.new_color_29CC88));
        }
    }
}
