/*
 * Binds top-level comments on a note detail screen: author name and badge, relative time, content
 * with mention and URL spans, avatar, sticky marker and a CommentLayout of sub-comments. The ad
 * views in the row layout are hidden. Taps on mention spans open the user's profile, URL spans
 * open through the fragment's activity, and the reply button hands the tagged Comment to
 * replyCommentCallback. Sub-comment "more" taps go to the fragment, so setFragment must be called
 * before they can occur.
 */
package com.lanberix.huabar.new_version.note.detail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.UiUtils;
import app.util.AppUtils;
import app.util.UserUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.model.WebUrl;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.interfaces.ISubCommentEnable;
import com.lanberix.huabar.new_version.interfaces.ReplyCommentCallback;
import com.lanberix.huabar.new_version.message.spans.OnUrlSpanClicked;
import com.lanberix.huabar.new_version.message.spans.SpanUtil;
import com.lanberix.huabar.new_version.note.detail.activity.NoteCommentDetailActivity;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;
import com.lanberix.huabar.new_version.note.detail.listeners.IsAnnoCallback;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.new_version.view.widgets.CommentLayout;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import java.util.List;

public class DetailCommentAdapter extends CommonAdapter<Comment> implements
        OnUrlSpanClicked<UserAt>, CommentLayout.OnMoreCommentsListener, View.OnClickListener {
    public ReplyCommentCallback replyCommentCallback;
    /**
     * Needed for URL taps and sub-comment taps; onUrlClicked ignores taps while this is null.
     */
    public NoteDetailFragment mFragment;
    /**
     * Optional; when it is null, no comment is treated as anonymous.
     */
    public IsAnnoCallback mCallback;

    public DetailCommentAdapter(Context context, int layoutId, List<Comment> datas) {
        super(context, layoutId, datas);
    }

    public void setIsAnnoCallback(IsAnnoCallback isAnnoCallback) {
        mCallback = isAnnoCallback;
    }

    @Override
    public void convert(final ViewHolder holder, Comment comment, int position) {
        holder.setVisible(R.id.ll_ad_root, false);
        holder.setVisible(R.id.ad_close, false);
        holder.setVisible(R.id.note_detail_comment_root, true);
        // Anonymous authors get the generic nickname, an empty id for the official badge, no
        // member color and an anonymous avatar.
        boolean isAnno = mCallback != null && mCallback.isAnno(comment.getCommentAuthorId());
        holder.setText(R.id.detail_comment_author_nick, isAnno ? UiUtils.getResString(R.string.anno_user) : UserUtils.getDisplayName(comment));
        holder.setText(R.id.detail_comment_publish_time, AppHelper.formatRelativeTime(comment.getCommentTime()));
        // This adapter is the span listener, so mention and URL taps reach onSpanClicked and
        // onUrlClicked.
        holder.setText(R.id.detail_comment_content, SpanUtil.buildAtSpan(comment, this));
        // Without this, the spans in the content would not react to taps.
        SpanUtil.enableLinkMovement((TextView) holder.getView(R.id.detail_comment_content));
        TextView text = holder.getView(R.id.detail_comment_author_nick);
        AppUtils.setOfficialBadge(text, isAnno ?"" : comment.getCommentAuthorId());
        UiUtils.setTextColorActive(text, comment.getIsMember() == 1 && !isAnno);

        ((CommentLayout)holder.getView(R.id.note_comment_layout))
                .setRootComment(comment)
                .show();
        //头像
        ((CustomUserAvatarLayout) holder.getView(R.id.note_author_avatar_layout1)).setPainterType(comment.getPainterType())
                .setUserJid(comment.getCommentAuthorId())
                .setIsVip(comment.getIsMember() == 1)
                .setAvatarUrl(comment.getCommentAvatarUrl())
                .setAnno(isAnno)
                .setAvatarSize(UiUtils.dpToPx(35))
                .setPainterVSize(UiUtils.dpToPx(15))
                .setCrown(comment)
                .show();
        //是否置顶
        holder.setVisible(R.id.iv_sticky_top, comment.isStickyTop());

        ((CommentLayout)holder.getView(R.id.note_comment_layout))
                .setRootComment(comment)
                .setMoreCommentListener(this)
                .show();
        //点击回复评论的按钮
        holder.setOnClickListener(R.id.iv_reply_comment, this);
        // The Comment is stored on the button so onClick knows which row was tapped.
        holder.setTag(R.id.iv_reply_comment, comment);
        // Set visible explicitly because a subclass such as CommentExpandListAdapter may hide it
        // on a recycled row.
        holder.setVisible(R.id.iv_reply_comment, true);
    }

    public void setReplyCommentCallback(ReplyCommentCallback replyCommentCallback) {
        this.replyCommentCallback = replyCommentCallback;
    }

    @Override
    public void onClick(View v) {
        // Only the reply button is handled, and the tap is ignored when there is no tag or no
        // callback.
        switch (v.getId()) {
            case R.id.iv_reply_comment:
                Comment tag = (Comment) v.getTag();
                if (tag != null && replyCommentCallback != null) {
                    replyCommentCallback.onReplyComment(tag);
                }
        }
    }

    // Span Clicked Listener
    @Override
    public void onSpanClicked(int what, UserAt extra) {
        // Opens the mentioned user's profile by jid.
        HIntent.create(mContext, PersonalInfoActivity.class)
                .putExtra("jid", extra.getJid())
                .start();
    }

    @Override
    public void onUrlClicked(WebUrl url) {
        if (mFragment == null) return;
        AppUtils.openWebUrl(mFragment.getActivity(), url.getWebUrl());
    }

    @Override
    public void onSubCommentClicked(View moreCommentBtn, ISubCommentEnable subComment, ISubCommentEnable parentComment) {
        // A non-null parent means the tap was on a reply's "more" button, which shows the bottom
        // dialog for the parent comment. Otherwise NoteCommentDetailActivity is opened for
        // subComment, with note parameters added by the fragment.
        if (parentComment != null) {
            //点击了回复评论的更多按钮
            mFragment.showBottomDialog((Comment) parentComment);
        } else {
            HIntent intent = HIntent.create(mContext, NoteCommentDetailActivity.class)
                    .putExtra("key", subComment);
            mFragment.addNoteParams(intent);
            intent.start();
        }
    }

    public void setFragment(NoteDetailFragment noteDetailFragment) {
        mFragment = noteDetailFragment;
    }
}
