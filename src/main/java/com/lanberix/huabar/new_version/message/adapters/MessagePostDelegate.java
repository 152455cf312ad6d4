/*
 * Binds forum-post message rows (subtypes 106 and 107) in the message list. convert fills the
 * item_msg_post layout and tags the post and comment areas with the HMessage, which onClick reads
 * back to open the forum thread. Subtype 107 also shows the comment with @-mention spans and can
 * jump to that comment. Mention taps arrive in onSpanClicked and open the user's profile. The
 * reply button uses the listener from setClickListener and appears only when the page type from
 * setPageType is 0, so both setters belong before binding.
 */
package com.lanberix.huabar.new_version.message.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.message.spans.OnSpanClicked;
import com.lanberix.huabar.new_version.message.spans.SpanUtil;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.new_version.utils.UserExUtil;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.ui.ForumReplyActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.huabar.utils.PGUtil;

public class MessagePostDelegate implements ItemViewDelegate<HMessage>, OnSpanClicked<UserAt>, View.OnClickListener {
    private Context mContext;
    /**
     * A value of 0 shows the Reply button; any other value hides both action buttons.
     */
    private int mPageType = 0;
    private View.OnClickListener mClickListener;

    public MessagePostDelegate(Activity context) {
        mContext = context;
    }

    public MessagePostDelegate setPageType(int pageType) {
        mPageType = pageType;
        return this;
    }


    @Override
    public boolean isForViewType(HMessage msg, int position) {
        // Only subtypes 106 and 107 are claimed here; the position plays no part.
        return msg.getSubType() == 107
                || msg.getSubType() == 106;
    }

    @Override
    public void convert(ViewHolder holder, HMessage msg, int position) {
        ((CustomUserAvatarLayout) holder.getView(R.id.note_author_avatar_layout1))
                .setIsVip(msg.getVipType() == 1)
                .setUserJid(msg.getSenderJid())
                .setAvatarUrl(msg.getFaceUrl())
                .setAvatarSize(UiUtil.dp2px(40))
                .setPainterVSize(UiUtil.dp2px(15))
                .setCrown(msg).show();
        TextView textView = holder.getView(R.id.detail_comment_author_nick);
        UiUtil.nicknameColor(textView, msg.getVipType() == 1);
        textView.setText(UserExUtil.getMarkedNickname(msg));

        // Seconds are scaled by 1000 into milliseconds in long arithmetic before formatting.
        holder.setText(R.id.detail_comment_publish_time, PGUtil.formatDate(msg.getCreateTime() * 1000L, null));

        holder.setText(R.id.tv_post_title, msg.getHeadline());

        UiUtil.setLevelImage(mContext, msg.getVipType() == 1, msg.getGrade(), (ImageView) holder.getView(R.id.image_user_vip_level));

        TextView textViewPostContent = holder.getView(R.id.tv_post_content);
        // The post body always uses mention selector 0; the comment text below uses 1.
        textViewPostContent.setText(SpanUtil.buildAtSpan(msg, this, 0));
        SpanUtil.enableLinkMovement(textViewPostContent);

        // Subtype 106 hides the comment block and clears its text so a reused row shows no earlier
        // comment. 107 shows the block and also sets the text view itself visible before filling
        // it.
        if (msg.getSubType() == 106) {
            holder.setVisible(R.id.root_comment_content, false);
            holder.setText(R.id.tv_comment_content, "");
        } else if (msg.getSubType() == 107) {
            holder.setVisible(R.id.root_comment_content, true);
            TextView textViewComment = holder.getView(R.id.tv_comment_content);
            textViewComment.setVisibility(View.VISIBLE);
            textViewComment.setText(SpanUtil.buildAtSpan(msg, this, 1));
            SpanUtil.enableLinkMovement(textViewComment);
            textViewComment.setTag(msg);
            textViewComment.setOnClickListener(this);
            holder.setTag(R.id.root_comment_content, msg);
            holder.setOnClickListener(R.id.root_comment_content, this);
        }
        // Tapping anywhere in the post area reaches onClick through this tag.
        holder.setTag(R.id.root_post_content, msg);
        holder.setOnClickListener(R.id.root_post_content, this);


        // On non-zero page types both buttons are hidden and no reply listener is attached.
        if (mPageType != 0) {
            holder.setVisible(R.id.tv_left, false);
            holder.setVisible(R.id.tv_right, false);
        } else {
            holder.setVisible(R.id.tv_left, false);
            holder.setVisible(R.id.tv_right, true);
            holder.setText(R.id.tv_right, UiUtil.getString(R.string.reply));
            holder.setTag(R.id.tv_right, msg);
            holder.setOnClickListener(R.id.tv_right, mClickListener);
            holder.setBackgroundRes(R.id.tv_right, R.drawable.shape_btn_bg_29cc88_r13);
        }

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_msg_post;
    }


    /**
     * Returns this for chaining; it must be called before binding, because convert attaches the
     * current listener to the Reply button.
     */
    public MessagePostDelegate setClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
        return this;
    }

    @Override
    public void onSpanClicked(int position, UserAt userAt) {
        HIntent.get(mContext, PersonalInfoActivity.class).putExtra("jid", userAt.getJid()).start();
    }

    @Override
    public void onClick(View v) {
        // A view without the message tag is ignored.
        HMessage msg = (HMessage) v.getTag();
        if (msg == null) {
            return;
        }
        switch (v.getId()) {
            // Post and forum ids are held as strings and parsed with CommonUtil.parseInt into the
            // labelid and plateid extras, with the headline as labeltitle.
            case R.id.root_post_content: {
                HIntent.get(mContext, ForumReplyActivity.class).putExtra("labelid", CommonUtil.parseInt(msg.getPostId()))
                        .putExtra("labeltitle", msg.getHeadline()).putExtra("plateid", CommonUtil.parseInt(msg.getForumId())).start();
                break;
            }
            // Comment taps open the same thread and also pass the comment id as
            // location_comment_id and the post page as type.
            case R.id.tv_comment_content:
            case R.id.root_comment_content: {
                HIntent.get(mContext, ForumReplyActivity.class).putExtra("labelid", CommonUtil.parseInt(msg.getPostId()))
                        .putExtra("labeltitle", msg.getHeadline()).putExtra("plateid", CommonUtil.parseInt(msg.getForumId()))
                        .putExtra("location_comment_id", msg.getCommentId())
                        .putExtra("type", msg.getPostPage()).start();
                break;
            }
        }
    }
}
