/*
 * Binds each Comment to a sub-comment row showing the author's name, the relative comment time and
 * the content with @-mention spans. When isAnno is true, a fixed anonymous label replaces every
 * author name.
 */
package com.lanberix.huabar.new_version.note.detail.adapter;

import android.content.Context;
import android.widget.TextView;

import app.util.UiUtils;
import app.util.UserUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.message.spans.SpanUtil;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class SubCommentListAdapter extends CommonAdapter<Comment> {
    /**
     * Read at bind time, so a change shows only on rows bound after it.
     */
    public boolean isAnno = false;
    public SubCommentListAdapter(Context context, int layoutId, List<Comment> mList) {
        super(context, layoutId, mList);
    }


    @Override
    public void convert(ViewHolder helper, final Comment item, int position) {
        helper.setText(R.id.detail_comment_author_nick, isAnno ? UiUtils.getString2(R.string.anno_user) : UserUtils.getDisplayName(item));
        helper.setText(R.id.detail_comment_publish_time, AppHelper.formatRelativeTime(item.getCommentTime()));
        TextView tvReply = helper.getView(R.id.detail_comment_content);
        // The content text comes from SpanUtil, which is given the comment and a span click
        // listener built from this adapter's context.
        tvReply.setText(SpanUtil.buildAtSpan(item, SpanUtil.getSpanClickListener(mContext)));
    }
}
