/*
 * Renders note-related message rows in a multi-type list. isForViewType claims sub-types 104, 105,
 * 108, 100 and 4, and convert fills item_msg_note with the sender's avatar, nickname, time, note
 * title, brief, comment text and image. Every clickable area gets the HMessage as its tag. onClick
 * reads that tag back and opens the book page when the book id is positive, otherwise the note
 * detail page. The left and right action buttons use the external clickListener that convert reads
 * at bind time. Mention spans call onSpanClicked, which opens the mentioned user's profile.
 */
package app.message.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ImageUtils;
import app.util.UiUtils;
import app.util.UserUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.message.spans.OnSpanClicked;
import com.lanberix.huabar.new_version.message.spans.SpanUtil;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.ui.MyBookLookActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;

public class NoteMessageDelegate implements ItemViewDelegate<HMessage>, OnSpanClicked<UserAt>, View.OnClickListener {
	public int viewMode = 0;

	public NoteMessageDelegate setViewMode(int controlShadow) {
		this.viewMode = controlShadow;
		return this;
	}

	@Override
	public void onClick(View v) {
		// The tag is the HMessage that convert attached to this view; a view without one does
		// nothing.
		HMessage tag = (HMessage) v.getTag();
		if (tag == null) {
			return;
		}
		// The note and comment areas share the same two destinations, so the id only decides which
		// case label matches.
		switch (v.getId()) {
			case R.id.root_note_content:
			case R.id.tv_note_description:
				if(tag.getBookId()>0){//当点进入的是书籍的时候,进入书籍的详情页
					// The book id travels under the noteId extra with booktype 1, and the break
					// inside the if skips the note-detail intent below.
					HIntent.create(activity,MyBookLookActivity.class)
							.putExtra("come_from",activity.getClass().getSimpleName())
							.putExtra("noteId",tag.getBookId())
							.putExtra("booktype",1)
							.start();
					break;
				}
				// Otherwise the note detail page gets the note type and note id; come_from carries
				// the hosting activity's simple class name.
				HIntent.create(activity, NoteDetailActivity.class)
						.putExtra("come_from", activity.getClass().getSimpleName())
						.putExtra("noteType", tag.getNoteType())
						.putExtra("noteId", tag.getNoteId())
						.start();
				break;
			case R.id.root_comment_content:
			case R.id.tv_comment_content:
				if(tag.getBookId()>0){//当点进入的是书籍的时候,进入书籍的详情页
					HIntent.create(activity,MyBookLookActivity.class)
							.putExtra("come_from",activity.getClass().getSimpleName())
							.putExtra("noteId",tag.getBookId())
							.putExtra("booktype",1)
							.start();
					break;
				}
				HIntent.create(activity, NoteDetailActivity.class)
						.putExtra("come_from", activity.getClass().getSimpleName())
						.putExtra("noteType", tag.getNoteType())
						.putExtra("noteId", tag.getNoteId())
						.start();
				break;
		}
	}

	/**
	 * The activity is the context for every intent started here and for the level icon.
	 */
	public NoteMessageDelegate(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isForViewType(HMessage item, int position) {
		// Claims a message only when its sub-type is 104, 105, 108, 100 or 4; a sub-type of 106,
		// for example, returns false.
		return item.getSubType() == 104 || item.getSubType() == 105
				|| item.getSubType() == 108 || item.getSubType() == 100
				|| item.getSubType() == 4;
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.item_msg_note;
	}

	@Override
	public void convert(ViewHolder viewHolder, HMessage item, int position) {
		((CustomUserAvatarLayout) viewHolder.getView(R.id.note_author_avatar_layout1))
				.setIsVip(item.getVipType()== 1)
				.setUserJid(item.getSenderJid())
				.setAvatarUrl(item.getFaceUrl())
				.setAvatarSize(UiUtils.dpToPx(40))
				.setPainterVSize(UiUtils.dpToPx(15))
				.setCrown(item)
				.show();
		TextView tvNick = (TextView) viewHolder.getView(R.id.detail_comment_author_nick);
		UiUtils.setTextColorActive(tvNick, item.getVipType() == 1);
		tvNick.setText(UserUtils.getDisplayName(item));
		// The L suffix makes the multiply-by-1000 run in long arithmetic, turning the stored
		// seconds into milliseconds without int overflow.
		viewHolder.setText(R.id.detail_comment_publish_time, AppHelper.formatDate(item.getCreateTime() * 1000L, null));
		viewHolder.setText(R.id.tv_note_title, item.getHeadline());
		TextView tvNoteDescription = (TextView) viewHolder.getView(R.id.tv_note_description);
		// A blank brief shows the note_no_description string instead of a span. The tag and click
		// listener below are set in both cases.
		if (!AppHelper.isBlank(item.getBrief())) {
			tvNoteDescription.setText(SpanUtil.buildAtSpan(item, this, 0));
			SpanUtil.enableLinkMovement(tvNoteDescription);
		}else {
			tvNoteDescription.setText(R.string.note_no_description);
		}
		tvNoteDescription.setTag(item);
		tvNoteDescription.setOnClickListener(this);

		UiUtils.setLevelIcon(activity, item.getVipType()== 1, item.getGrade(), (ImageView) viewHolder.getView(R.id.image_user_vip_level));

		viewHolder.setTag(R.id.root_note_content, item);
		viewHolder.setOnClickListener(R.id.root_note_content,this);
		// Sub-type 104 only hides the comment block, so its text and listeners stay as an earlier
		// binding of this reused row left them.
		if (104 == item.getSubType()) {
			viewHolder.setVisible(R.id.root_comment_content, false);
		} else {
			viewHolder.setVisible(R.id.root_comment_content, true);
			TextView tvCommentContent = (TextView) viewHolder.getView(R.id.tv_comment_content);
			tvCommentContent.setText(SpanUtil.buildAtSpan(item, this, 1));
			SpanUtil.enableLinkMovement(tvCommentContent);
			viewHolder.setTag(R.id.tv_comment_content,item);
			viewHolder.setOnClickListener(R.id.tv_comment_content,this);
			viewHolder.setTag(R.id.root_comment_content,item);
			viewHolder.setOnClickListener(R.id.root_comment_content,this);
		}
		ImageUtils.setDraweeUri((SimpleDraweeView) viewHolder.getView(R.id.iv_msg_note), item.getNoteUrl());
		// For sub-type 100 the inquiry text replaces the comment span set above, and the button
		// pair follows the status. Status 0 shows agree and ignore, both wired to clickListener.
		// Status 1 shows a grey ignored label, status 2 a grey agreed label, and status 3 hides
		// both. Any other status leaves the buttons as they were.
		if (100 == item.getSubType()) {
			((TextView) viewHolder.getView(R.id.tv_comment_content)).setText(buildInquiryText(item));
			if (3 == item.getStatus()) {
				viewHolder.setVisible(R.id.tv_left,false);
				viewHolder.setVisible(R.id.tv_right,false);
			}
			if (item.getStatus()==0){
				viewHolder.setVisible(R.id.tv_left ,true);
				viewHolder.setVisible(R.id.tv_right,true);
				viewHolder.setText(R.id.tv_left,UiUtils.getString2(R.string.agree));
				viewHolder.setText(R.id.tv_right,UiUtils.getString2(R.string.ignore));
				viewHolder.setBackgroundRes(R.id.tv_left,R.drawable.shape_btn_bg_29cc88_r13);
                viewHolder.setBackgroundRes(R.id.tv_right,R.drawable.shape_btn_bg_ff5f58_r13);
				viewHolder.setOnClickListener(R.id.tv_left ,clickListener);
                viewHolder.setOnClickListener(R.id.tv_right,clickListener);
                // Both buttons carry the message as their tag, so clickListener can tell which row
                // was tapped.
                viewHolder.setTag(R.id.tv_left, item);
                viewHolder.setTag(R.id.tv_right,item);

			}
			if (1==item.getStatus()) {
				viewHolder.setVisible(R.id.tv_left,false);
				viewHolder.setVisible(R.id.tv_right,true);
				viewHolder.setText(R.id.tv_right,UiUtils.getString2(R.string.ignored));
				viewHolder.setBackgroundRes(R.id.tv_right, R.drawable.shape_bg_999_r13);
				// Clears the listener that an earlier status-0 binding may have left on this
				// reused button.
				viewHolder.setOnClickListener(R.id.tv_right,null);
			}
			if (2==item.getStatus()){
				viewHolder.setVisible(R.id.tv_left,false);
				viewHolder.setVisible(R.id.tv_right,true);
				viewHolder.setText(R.id.tv_right,UiUtils.getString2(R.string.agreed));
				viewHolder.setOnClickListener(R.id.tv_right,null);
                viewHolder.setBackgroundRes(R.id.tv_right, R.drawable.shape_bg_999_r13);
			}
		}
		// These sub-types share one green reply button on the right, tagged and wired to
		// clickListener; sub-type 100 never reaches this branch.
		if (108==item.getSubType()
				||105==item.getSubType()
				||104==item.getSubType()
				||4==item.getSubType()){
			viewHolder.setVisible(R.id.tv_left,false);
			viewHolder.setVisible(R.id.tv_right,true);
			viewHolder.setText(R.id.tv_right,UiUtils.getString2(R.string.reply));
			viewHolder.setTag(R.id.tv_right,item);
			viewHolder.setOnClickListener(R.id.tv_right,clickListener);
            viewHolder.setBackgroundRes(R.id.tv_right,R.drawable.shape_btn_bg_29cc88_r13);
		}
	}

	public Activity activity;
	public View.OnClickListener clickListener;

	/**
	 * Returns this for chaining. convert reads the field at bind time, so rows already bound keep
	 * the old listener until they are bound again.
	 */
	public NoteMessageDelegate setClickListener(View.OnClickListener clickListener){
		this.clickListener = clickListener;
		return this;
	}

	//创建咨询消息的SpannableString
	private SpannableString buildInquiryText(final HMessage message){
		// Prefixes the content with a fixed five-character label, colors those five characters,
		// then colors the last occurrence of the apply-coin number. For content "offer 20" with
		// coin 20, the text is 13 characters long and "20" is colored at 11 to 13. A null content
		// becomes the text null through concatenation.
		String s= message.getContent();
		String str = String.valueOf(message.getApplyCoin());
		s = "询价信息："  +s;
		SpannableString spanString=new SpannableString(s);
		ForegroundColorSpan span=new ForegroundColorSpan(UiUtils.getColor2(R.color.new_color_FF5F58));
		spanString.setSpan(span,0,5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// When lastIndexOf finds the text, the second bound always holds, so in practice only the
		// first check decides whether the coin number is colored.
		if (s.lastIndexOf(str)>=0&&s.lastIndexOf(str)+str.length()<=s.length()) {
			span = new ForegroundColorSpan(UiUtils.getColor2(R.color.new_color_FF5F58));
			spanString.setSpan(span, s.lastIndexOf(str), s.lastIndexOf(str) + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spanString;
	}

	@Override
	public void onSpanClicked(int position, UserAt span) {
		HIntent.create(activity, PersonalInfoActivity.class)
				.putExtra("jid", span.getJid())
				.start();
	}
}
