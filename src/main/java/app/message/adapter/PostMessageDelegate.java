/*
 * Renders forum-post message rows. isForViewType takes sub-types 106 and 107, and convert fills
 * item_msg_post with the sender's details, post title and post text, showing the comment block
 * only for 107. Row areas carry the HMessage as their tag and send clicks to onClick. onClick
 * opens the forum reply page for the post, and adds the comment id and page when the comment was
 * tapped. A non-zero mode hides both action buttons; otherwise a reply button wired to the
 * external clickListener is shown.
 */
package app.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.UiUtils;
import app.util.UserUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.message.spans.OnSpanClicked;
import com.lanberix.huabar.new_version.message.spans.SpanUtil;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.ui.ForumReplyActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;

/**
 * 关于帖子的消息
 */
public class PostMessageDelegate implements ItemViewDelegate<HMessage>, OnSpanClicked<UserAt>, View.OnClickListener {
	/**
	 * Holds the activity given to the constructor; it is the context for intents and for the level
	 * icon.
	 */
	public Context context;
	/**
	 * 0 shows the reply button in convert; any other value hides both action buttons.
	 */
	public int mode = 0;

	public PostMessageDelegate setMode(int mode) {
		this.mode = mode;
		return this;
	}

	public PostMessageDelegate(Activity context) {
		this.context = context;
	}

	@Override
	public boolean isForViewType(HMessage item, int position) {
		return item.getSubType() == 107 || item.getSubType() == 106;
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.item_msg_post;
	}

	@Override
	public void convert(ViewHolder viewHolder, HMessage item, int position) {

		((CustomUserAvatarLayout) viewHolder.getView(R.id.note_author_avatar_layout1))
				.setIsVip(item.getVipType() == 1)
				.setUserJid(item.getSenderJid())
				.setAvatarUrl(item.getFaceUrl())
				.setAvatarSize(UiUtils.dpToPx(40))
				.setPainterVSize(UiUtils.dpToPx(15))
				.setCrown(item)
				.show();

		TextView tvNick = (TextView) viewHolder.getView(R.id.detail_comment_author_nick);
		UiUtils.setTextColorActive(tvNick, item.getVipType() == 1);
		tvNick.setText(UserUtils.getDisplayName(item));
		viewHolder.setText(R.id.detail_comment_publish_time, AppHelper.formatDate(item.getCreateTime() * 1000L, null));
		viewHolder.setText(R.id.tv_post_title, item.getHeadline());

		UiUtils.setLevelIcon(context, item.getVipType() == 1, item.getGrade(), (ImageView) viewHolder.getView(R.id.image_user_vip_level));

		TextView tvPostContent = (TextView) viewHolder.getView(R.id.tv_post_content);
		tvPostContent.setText(SpanUtil.buildAtSpan(item, this, 0));
		SpanUtil.enableLinkMovement(tvPostContent);

		// Sub-type 106 hides the comment block and also empties its text, dropping text an earlier
		// 107 binding of a reused row left behind.
		if (item.getSubType() == 106) {
			viewHolder.setVisible(R.id.root_comment_content, false);
			viewHolder.setText(R.id.tv_comment_content, "");
		} else if (item.getSubType() == 107) {
			viewHolder.setVisible(R.id.root_comment_content, true);
			TextView tvCommentContent = (TextView) viewHolder.getView(R.id.tv_comment_content);
			tvCommentContent.setVisibility(View.VISIBLE);
			tvCommentContent.setText(SpanUtil.buildAtSpan(item, this, 1));
			SpanUtil.enableLinkMovement(tvCommentContent);
			tvCommentContent.setTag(item);
			tvCommentContent.setOnClickListener(this);
			viewHolder.setTag(R.id.root_comment_content, item);
			viewHolder.setOnClickListener(R.id.root_comment_content, this);
		}

		viewHolder.setTag(R.id.root_post_content, item);
		viewHolder.setOnClickListener(R.id.root_post_content, this);
        // The early return leaves tv_right's text, tag and listener as any earlier binding set
        // them, but both buttons are hidden.
        if (mode != 0) {
            viewHolder.setVisible(R.id.tv_left,false);
            viewHolder.setVisible(R.id.tv_right,false);
            return;
        }
        viewHolder.setVisible(R.id.tv_left,false);
        viewHolder.setVisible(R.id.tv_right,true);
		viewHolder.setText(R.id.tv_right,UiUtils.getString2(R.string.reply));
		viewHolder.setTag(R.id.tv_right,item);
		viewHolder.setOnClickListener(R.id.tv_right,clickListener);
		viewHolder.setBackgroundRes(R.id.tv_right,R.drawable.shape_btn_bg_29cc88_r13);
	}
	public View.OnClickListener clickListener;

	public PostMessageDelegate setClickListener(View.OnClickListener clickListener){
	    this.clickListener = clickListener;
	    return this;
    }

	@Override
	public void onClick(View v) {
		HMessage tag = (HMessage) v.getTag();
		if (tag == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.root_post_content:
				// The post and forum ids are strings and are converted with parseIntOrDefault
				// before being passed as labelid and plateid.
				HIntent.create(context, ForumReplyActivity.class).putExtra("labelid", AppUtils.parseIntOrDefault(tag.getPostId()))
						.putExtra("labeltitle", tag.getHeadline())
						.putExtra("plateid", AppUtils.parseIntOrDefault(tag.getForumId()))
						.start();
				break;
			case R.id.root_comment_content:
			case R.id.tv_comment_content:
				// Same extras as the post case, plus the comment id under location_comment_id and
				// the post page under type.
				HIntent.create(context, ForumReplyActivity.class).putExtra("labelid", AppUtils.parseIntOrDefault(tag.getPostId()))
						.putExtra("labeltitle", tag.getHeadline())
						.putExtra("plateid", AppUtils.parseIntOrDefault(tag.getForumId()))
						.putExtra("location_comment_id", tag.getCommentId())
						.putExtra("type", tag.getPostPage())
						.start();
				break;
		}
	}

	@Override
	public void onSpanClicked(int position, UserAt span) {
		// Opens the mentioned user's profile by jid; the position argument is not used.
		HIntent.create(context, PersonalInfoActivity.class)
				.putExtra("jid", span.getJid())
				.start();
	}
}
