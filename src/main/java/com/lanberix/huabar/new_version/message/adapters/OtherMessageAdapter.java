/*
 * Base list adapter for HMessage rows whose text is a clickable span supplied by each subclass.
 * Binding a row sets that span and enables link movement on the text view. It also marks unread
 * rows as read, both in memory and in the local database. Span taps come back through
 * onSpanClicked, which opens either the sender's profile or the note or book the message refers
 * to.
 */
package com.lanberix.huabar.new_version.message.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import app.apply.manager.DaoSessionHolder;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.message.common.MessageStatus;
import com.lanberix.huabar.new_version.message.spans.OnSpanClicked;
import com.lanberix.huabar.new_version.message.spans.SpanUtil;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.ui.MyBookLookActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import java.util.List;

public abstract class OtherMessageAdapter extends CommonAdapter<HMessage> implements OnSpanClicked<HMessage> {
    /**
     * Row click handler set by the owner; PraiseMessageAdapter attaches it to its reply button.
     */
    public View.OnClickListener mClickListener;

    public OtherMessageAdapter(Context context, int layoutId, List<HMessage> dataList) {
        super(context, layoutId, dataList);
    }

    public OtherMessageAdapter setClickListener(View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        return this;
    }

    @Override
    public void convert(ViewHolder holder, HMessage data, int position) {
        TextView messageView = holder.getView(R.id.tv_message_content);

        messageView.setText(getContentSpan(data));

        SpanUtil.enableLinkMovement(messageView);

        // A row that is neither READ nor REPLIED is drawn highlighted once, then flagged READ and
        // saved, so its next bind draws it transparent; REPLIED rows get no background here and
        // are left to the subclass.
        if (data.getStatus() == MessageStatus.READ) {
            holder.itemView.setBackgroundColor(UiUtils.getColor2(R.color.transparent));
        } else if (data.getStatus() != MessageStatus.REPLIED) {
            holder.itemView.setBackgroundColor(UiUtils.getSkinColor(R.color.checked_color));
            data.setStatus(MessageStatus.READ);

            DaoSessionHolder.getInstance().getSession().getHMessageDao().update(data);
        }
    }

    public abstract SpannableString getContentSpan(HMessage data);

    @Override
    public void onSpanClicked(int type, HMessage data) {
        // Type 0 opens the sender's profile; any other type opens the referenced content, a book
        // when bookId is positive and otherwise a note.
        if (type == 0) {
            HIntent.create(mContext, PersonalInfoActivity.class)
                    .putExtra("jid", data.getSenderJid())
                    .start();
        } else {
            if (data.getBookId() > 0) {
                HIntent.create(mContext, MyBookLookActivity.class)
                        .putExtra("come_from", mContext.getClass().getSimpleName())
                        .putExtra("noteId", data.getBookId())
                        .putExtra("booktype", 1)
                        .start();
            } else {
                HIntent.create(mContext, NoteDetailActivity.class)
                        .putExtra("come_from", mContext.getClass().getSimpleName())
                        .putExtra("noteId", data.getNoteId())
                        .putExtra("jid", data.getReceiverJid())
                        .putExtra("noteType", data.getNoteType())
                        .start();
            }
        }
    }
}
