/*
 * Binds post-reply messages (HMessage1) to rows, showing the headline, sender nickname, content
 * and a relative time. A VIP flag of 1 switches the nickname to the active text colour. A row not
 * yet READ is shown highlighted on this bind, then marked READ and saved through its DAO, so later
 * binds draw it transparent.
 */
package com.lanberix.huabar.new_version.message.adapters;

import android.content.Context;
import android.widget.TextView;

import app.apply.manager.DaoSessionHolder;
import app.util2.AppHelper;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.db.entries.HMessage1;
import com.lanberix.huabar.new_version.message.common.MessageStatus;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class PostMessageAdapter extends CommonAdapter<HMessage1> {
    public PostMessageAdapter(Context context, int layoutId, List<HMessage1> dataList) {
        super(context, layoutId, dataList);
    }

    @Override
    public void convert(ViewHolder holder, HMessage1 data, int position) {
        holder.setText(R.id.tv_forum_headline, data.getHeadline());

        TextView tvNick = holder.getView(R.id.tv_user_nickname);

        // Only a value of exactly 1 counts as VIP; any other value gives the normal colour.
        UiUtils.setTextColorActive(tvNick, data.getIsVip() == 1);

        tvNick.setText(data.getNickname());

        holder.setText(R.id.tv_forum_content, data.getContent());

        holder.setText(R.id.tv_reply_time, AppHelper.formatRelativeTime(data.getCreateTime()));

        if (data.getStatus() == MessageStatus.READ) {
            holder.itemView.setBackgroundColor(UiUtils.getColor2(R.color.transparent));
        } else {
            holder.itemView.setBackgroundColor(UiUtils.getSkinColor(R.color.checked_color));
            data.setStatus(MessageStatus.READ);

            // Saving at once means the read state is kept when the list is reloaded from the
            // database.
            DaoSessionHolder.getInstance().getSession().getHMessage1Dao().update(data);
        }
    }
}
