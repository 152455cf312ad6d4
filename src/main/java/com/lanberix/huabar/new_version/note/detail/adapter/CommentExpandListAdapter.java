/*
 * Renders a comment list that reuses DetailCommentAdapter's row binding and then overrides parts
 * of each row. The content gets a clickable reply-to prefix when the comment answers someone, and
 * the first row shows a back link that finishes the hosting Activity.
 */
package com.lanberix.huabar.new_version.note.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;

import app.note.listener.ReplyUserSpanListener;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.message.spans.SpanUtil;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class CommentExpandListAdapter extends DetailCommentAdapter {
    /**
     * A single builder shared by all rows and cleared at the start of every convert call.
     */
    public SpannableStringBuilder mBuilder;

    public CommentExpandListAdapter(Context context, int layoutId, List<Comment> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_sb_back:
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void convert(ViewHolder holder, Comment comment, int position) {
        // The base binding runs first, so the content text, reply-button visibility and text color
        // set below replace what it set.
        super.convert(holder, comment, position);
        if (mBuilder == null) {
            mBuilder = new SpannableStringBuilder();
        }
        mBuilder.delete(0, mBuilder.length());

        String reply = comment.getReplyUserJid();
        // Only comments with a non-blank reply jid get the clickable nickname prefix followed by a
        // full-width colon.
        if (!AppHelper.isBlank(reply)) {
            SpannableString span = SpanUtil.buildClickableSpan(comment.getReplyUserNick(), new ReplyUserSpanListener(this, comment), comment);
            mBuilder.append(UiUtils.getResString(R.string.reply)).append(span).append("：");
        }
        mBuilder.append(SpanUtil.buildAtSpan(comment, SpanUtil.getSpanClickListener(mContext)));
        holder.setText(R.id.detail_comment_content, mBuilder);

        // Sticky comments hide the reply button that the base class has just made visible.
        holder.setVisible(R.id.iv_reply_comment, !comment.isStickyTop());
        // Only position 0 carries the back link; every other row hides it explicitly because views
        // are recycled.
        if (position == 0) {
            holder.setVisible(R.id.tv_sb_back, true);
            holder.setOnClickListener(R.id.tv_sb_back, this);
            holder.setText(R.id.tv_sb_back, "< 返回作品");
        } else {
            holder.setVisible(R.id.tv_sb_back, false);
        }
        holder.setTextColor(R.id.detail_comment_content, UiUtils.getSkinColor(R.color.new_color_333333));
    }
}
