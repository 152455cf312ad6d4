/*
 * Binds a note's comments into the detail list, one row per Comment in the list shared with
 * NoteDetailFragment2, and routes taps back out. Taps on the content or row go to a
 * CommentClickListener, reply icon taps go to the ReplyCommentCallback, and sub-comment taps go to
 * the fragment or a comment detail screen. @-mentions open profile screens and links open web
 * screens. The fragment also decides how many rows appear, because getItemCount asks it whether
 * comments are folded. It also answers the anonymous-author check through IsAnnoCallback.
 */
package com.lanberix.huabar.new_version.note.detail.adapter.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.note.click2.CommentClickListener;
import app.util.AppUtils;
import app.util.UiUtils;
import app.util.UserUtils;
import app.util2.AppHelper;

import com.alibaba.vlayout.DelegateAdapter;
import com.alibaba.vlayout.LayoutHelper;
import com.alibaba.vlayout.layout.LinearLayoutHelper;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.model.WebUrl;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.at.interfaces.At;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.interfaces.ISubCommentEnable;
import com.lanberix.huabar.new_version.interfaces.ReplyCommentCallback;
import com.lanberix.huabar.new_version.message.spans.OnSpanClicked;
import com.lanberix.huabar.new_version.message.spans.OnUrlSpanClicked;
import com.lanberix.huabar.new_version.message.spans.SpanUtil;
import com.lanberix.huabar.new_version.note.detail.activity.NoteCommentDetailActivity;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;
import com.lanberix.huabar.new_version.note.detail.listeners.IsAnnoCallback;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.new_version.view.widgets.CommentLayout;
import com.lanberix.huabar.ui.HuabaWebViewActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import java.util.ArrayList;

public class AdapterNoteComment extends DelegateAdapter.Adapter<AdapterNoteComment.CommentHolder>
        implements OnUrlSpanClicked<UserAt>, CommentLayout.OnMoreCommentsListener, View.OnClickListener {

    public NoteDetailFragment2 mFragment;
    /**
     * Held by reference from the constructor, so binds read whatever the owner has put into that
     * same list.
     */
    public ArrayList<Comment> mCommentList;
    public Context mContext;
    public IsAnnoCallback mCallback;
    /**
     * Stays null until setReplyCommentCallback runs; until then onClick ignores reply taps.
     */
    public ReplyCommentCallback replyCommentCallback;

    public AdapterNoteComment(NoteDetailFragment2 noteDetailFragment2, ArrayList<Comment> list) {
        this.mFragment = noteDetailFragment2;
        this.mCommentList = list;
        // The context comes from the fragment's activity at construction, so the fragment must
        // already be attached when this adapter is built.
        mContext = mFragment.getActivity();
        // The fragment itself answers whether a comment author is shown as anonymous.
        mCallback = mFragment;
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        bindData(holder, position);
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(mContext).inflate(R.layout.item_note_comment, parent, false));
    }

    @Override
    public void onSpanClicked(int position, UserAt source) {
        // Tapping an @-mention opens the profile of the mentioned user by its jid.
        PersonalInfoActivity.start(mContext, source.getJid());
    }

    private void bindData(CommentHolder holder, int position) {
        final Comment comment = mCommentList.get(position);

        // Holders are reused, so on every bind the ad parts of the shared item layout are hidden
        // and the comment part is shown.
        holder.mAdRoot.setVisibility(View.GONE);
        holder.adClose.setVisibility(View.GONE);
        holder.mCommentRoot.setVisibility(View.VISIBLE);

        // Without a callback, no author is treated as anonymous.
        boolean isAnno = this.mCallback != null && mCallback.isAnno(comment.getCommentAuthorId());
        // Anonymous authors get a fixed placeholder name, and the badge call below gets an empty
        // id instead of theirs.
        holder.mTvAuthorNick.setText(isAnno ? UiUtils.getString2(R.string.anno_user) : UserUtils.getDisplayName(comment));
        AppUtils.setOfficialBadge(holder.mTvAuthorNick, isAnno ? "" : comment.getCommentAuthorId());
        holder.mTvPublishTime.setText(AppHelper.formatRelativeTime(comment.getCommentTime()));
        holder.mTvCommentContent.setText(SpanUtil.buildAtSpan((At) comment, (OnSpanClicked) this, new int[0]));
        SpanUtil.enableLinkMovement(holder.mTvCommentContent);
        // The nickname is highlighted only for members (isMember equal to 1) who are not
        // anonymous.
        UiUtils.setTextColorActive(holder.mTvAuthorNick, comment.getIsMember() == 1 && !isAnno);

        holder.avatarLayout.setPainterType(comment.getPainterType())
                .setAvatarUrl(comment.getCommentAvatarUrl())
                .setUserJid(comment.getCommentAuthorId())
                .setIsVip(comment.getIsMember() == 1).setAnno(isAnno)
                .setAvatarSize(UiUtils.dpToPx(35)).setPainterVSize(UiUtils.dpToPx(15))
                .setCrown(comment).show();

        // One listener instance serves both the content text and the whole row, so either tap
        // behaves the same.
        CommentClickListener listener = new CommentClickListener(this, isAnno, comment);
        holder.mTvCommentContent.setOnClickListener(listener);
        holder.mCommentRoot.setOnClickListener(listener);

        holder.mCommentLayout.setRootComment(comment)
                .setMoreCommentListener(this)
                .show();
        // INVISIBLE keeps the pin icon's space in the layout when the comment is not pinned.
        holder.mStickyTop.setVisibility(comment.isStickyTop() ? View.VISIBLE : View.INVISIBLE);

        // The tag carries the comment to onClick, which reads it back instead of using a position.
        holder.mImageReply.setTag(comment);
        holder.mImageReply.setOnClickListener(this);
    }

    @Override
    public void onSubCommentClicked(View view, ISubCommentEnable root, ISubCommentEnable subComment) {
        if (subComment != null) {
            mFragment.onCommentItemClicked((Comment) subComment);
        } else {
            HIntent intent = HIntent.create(mContext, NoteCommentDetailActivity.class).putExtra("key", root);
            mFragment.addNoteParams(intent);
            intent.start();
        }
    }

    public void setReplyCommentCallback(ReplyCommentCallback replyCommentCallback) {
        this.replyCommentCallback = replyCommentCallback;
    }

    @Override
    public void onClick(View v) {
        // If the view has no tag or no callback is set, the tap does nothing.
        if (replyCommentCallback != null && v.getTag() != null) {
            replyCommentCallback.onReplyComment((Comment) v.getTag());
        }
    }

    @Override
    public void onUrlClicked(WebUrl webUrl) {
        // Links inside comment text open in the in-app web view, passed as the "url" extra.
        HIntent.create(mContext, HuabaWebViewActivity.class).putExtra("url", webUrl.getWebUrl()).start();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    /**
     * Example: with 10 comments this returns 3 while folded and 10 when unfolded; with 2 comments
     * it returns 2 either way.
     */
    @Override
    public int getItemCount() {
        // While folded, at most three comments are shown
        if (mFragment.isCommentFolding() && mCommentList.size() >= 3)
            return 3;
        else
            return mCommentList.size();
    }

    /**
     * Holds the views of item_note_comment, which also contains ad views that this adapter only
     * hides.
     */
    public static class CommentHolder extends RecyclerView.ViewHolder {
        public View mCommentRoot;
        public LinearLayout mAdRoot;
        public TextView mTvAuthorNick, mTvPublishTime, mTvCommentContent;
        public CustomUserAvatarLayout avatarLayout;
        public View mImageVipLevel, mStickyTop, mImageReply;
        public ImageView adClose;
        public CommentLayout mCommentLayout;

        public CommentHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mCommentRoot = itemView.findViewById(R.id.note_detail_comment_root);
            mAdRoot = itemView.findViewById(R.id.ll_ad_root);
            adClose = itemView.findViewById(R.id.ad_close);
            mTvAuthorNick = itemView.findViewById(R.id.detail_comment_author_nick);
            mTvPublishTime = itemView.findViewById(R.id.detail_comment_publish_time);
            mTvCommentContent = itemView.findViewById(R.id.detail_comment_content);
            mImageVipLevel = itemView.findViewById(R.id.image_user_vip_level);
            avatarLayout = itemView.findViewById(R.id.note_author_avatar_layout1);
            mCommentLayout = itemView.findViewById(R.id.note_comment_layout);
            mStickyTop = itemView.findViewById(R.id.iv_sticky_top);
            mImageReply = itemView.findViewById(R.id.iv_reply_comment);
        }
    }
}
