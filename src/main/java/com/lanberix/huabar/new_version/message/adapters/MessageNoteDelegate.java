/*
 * Binds note-related message rows (subtypes 104, 105, 108, 100 and 4) in a multi-type list.
 * isForViewType claims the row and convert fills the item_msg_note layout. The same HMessage is
 * stored as a tag on each clickable view so onClick can read it back and open the book viewer or
 * the note detail screen. Taps on @-mentions come back through onSpanClicked. The left/right
 * action buttons go to the listener given to setClickListener. Subtype 100 rows are price-inquiry
 * applications whose buttons follow the message status.
 */
package com.lanberix.huabar.new_version.message.adapters;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.message.spans.OnSpanClicked;
import com.lanberix.huabar.new_version.message.spans.SpanUtil;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.utils.ImageUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.new_version.utils.UserExUtil;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.ui.MyBookLookActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.huabar.utils.PGUtil;

public class MessageNoteDelegate implements ItemViewDelegate<HMessage>, OnSpanClicked<UserAt>, View.OnClickListener {
    private Activity mContext;
    private int mPageType = 0;
    /**
     * Receives clicks on the tv_left/tv_right action buttons, which are tagged with the row's
     * message so the listener can tell which one was tapped; convert copies it onto the views at
     * bind time.
     */
    private View.OnClickListener mClickListener;

    public MessageNoteDelegate(Activity context) {
        mContext = context;
    }

    /**
     * Returns this so setup calls can be chained after the constructor.
     */
    public MessageNoteDelegate setPageType(int pageType) {
        mPageType = pageType;
        return this;
    }

    @Override
    public boolean isForViewType(HMessage msg, int position) {
        // The position is ignored; the subtype alone decides, so a message with any other subtype
        // must be claimed by another delegate.
        return msg.getSubType() == 104
                || msg.getSubType() == 105
                || msg.getSubType() == 108
                || msg.getSubType() == 100
                || msg.getSubType() == 4;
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

        // The creation time is scaled by 1000 (seconds to milliseconds) before formatting; the L
        // suffix keeps the product in long arithmetic.
        holder.setText(R.id.detail_comment_publish_time, PGUtil.formatDate(msg.getCreateTime() * 1000L, null));

        holder.setText(R.id.tv_note_title, msg.getHeadline());

        TextView tv_nore_description = holder.getView(R.id.tv_note_description);
        // A brief that PGUtil.isStringNull reports as empty shows a placeholder string; otherwise
        // the brief is built by SpanUtil.buildAtSpan with selector 0, while the comment area below
        // uses 1.
        boolean isEmpty = PGUtil.isStringNull(msg.getBrief());
        if (isEmpty) {
            tv_nore_description.setText(R.string.note_no_description);
        } else {
            tv_nore_description.setText(SpanUtil.buildAtSpan(msg, this, 0));
            SpanUtil.enableLinkMovement(tv_nore_description);
        }
        // onClick reads this tag back; a view without it makes onClick return without doing
        // anything.
        tv_nore_description.setTag(msg);
        tv_nore_description.setOnClickListener(this);

        UiUtil.setLevelImage(mContext, msg.getVipType() == 1, msg.getGrade(), (ImageView) holder.getView(R.id.image_user_vip_level));

        // The whole note area is tagged the same way, so tapping anywhere on it opens the note
        // like tapping the description.
        holder.setTag(R.id.root_note_content, msg);
        holder.setOnClickListener(R.id.root_note_content, this);

        // Subtype 104 rows have no comment block; every other subtype handled here shows it with
        // mention spans and routes its taps to onClick.
        if (104 == msg.getSubType()) {
            holder.setVisible(R.id.root_comment_content, false);
        } else {
            holder.setVisible(R.id.root_comment_content, true);
            TextView tv_comment_content = holder.getView(R.id.tv_comment_content);
            tv_comment_content.setText(SpanUtil.buildAtSpan(msg, this, 1));
            SpanUtil.enableLinkMovement(tv_comment_content);
            holder.setTag(R.id.tv_comment_content, msg);
            holder.setOnClickListener(R.id.tv_comment_content, this);
            holder.setTag(R.id.root_comment_content, msg);
            holder.setOnClickListener(R.id.root_comment_content, this);
        }

        // The note thumbnail is loaded through Fresco from the message's note URL.
        SimpleDraweeView imageview = holder.getView(R.id.iv_msg_note);
        ImageUtil.loadImageWithFresco(imageview, msg.getNoteUrl());

        // Apply (price inquiry) message: buttons depend on the apply status
        if (100 == msg.getSubType()) {
            ((TextView) holder.getView(R.id.tv_comment_content)).setText(getApplyMessageContent(msg));
            // The inquiry text overwrites the comment text set above, so this block must stay
            // after the comment binding. Status 3 hides both buttons.
            if (3 == msg.getStatus()) {
                holder.setVisible(R.id.tv_left, false);
                holder.setVisible(R.id.tv_right, false);
            }

            // Status 0 is still pending: Agree and Ignore both go to the external listener, and
            // both buttons carry the message as their tag.
            if (msg.getStatus() == 0) {
                holder.setVisible(R.id.tv_left, true);
                holder.setVisible(R.id.tv_right, true);
                holder.setText(R.id.tv_left, UiUtil.getString(R.string.agree));
                holder.setText(R.id.tv_right, UiUtil.getString(R.string.ignore));
                holder.setBackgroundRes(R.id.tv_left, R.drawable.shape_btn_bg_29cc88_r13);
                holder.setBackgroundRes(R.id.tv_right, R.drawable.shape_btn_bg_ff5f58_r13);
                holder.setOnClickListener(R.id.tv_left, mClickListener);
                holder.setOnClickListener(R.id.tv_right, mClickListener);
                holder.setTag(R.id.tv_left, msg);
                holder.setTag(R.id.tv_right, msg);
            }

            // Status 1 (ignored) leaves only a grey, non-clickable label on the right button.
            if (1 == msg.getStatus()) {
                holder.setVisible(R.id.tv_left, false);
                holder.setVisible(R.id.tv_right, true);
                holder.setText(R.id.tv_right, UiUtil.getString(R.string.ignored));
                holder.setBackgroundRes(R.id.tv_right, R.drawable.shape_bg_999_r13);
                holder.setOnClickListener(R.id.tv_right, null);
            }

            // Status 2 (agreed) shows the same grey, non-clickable right button with the agreed
            // label.
            if (2 == msg.getStatus()) {
                holder.setVisible(R.id.tv_left, false);
                holder.setVisible(R.id.tv_right, true);
                holder.setText(R.id.tv_right, UiUtil.getString(R.string.agreed));
                holder.setOnClickListener(R.id.tv_right, null);
                holder.setBackgroundRes(R.id.tv_right, R.drawable.shape_bg_999_r13);
            }
        }


        // Every subtype here except 100 gets a single green Reply button wired to the external
        // listener and tagged with the message.
        if (108 == msg.getSubType()
                || 105 == msg.getSubType()
                || 104 == msg.getSubType()
                || 4 == msg.getSubType()) {
            holder.setVisible(R.id.tv_left, false);
            holder.setVisible(R.id.tv_right, true);
            holder.setText(R.id.tv_right, UiUtil.getString(R.string.reply));
            holder.setTag(R.id.tv_right, msg);
            holder.setOnClickListener(R.id.tv_right, mClickListener);
            holder.setBackgroundRes(R.id.tv_right, R.drawable.shape_btn_bg_29cc88_r13);
        }
    }

    @Override
    public void onSpanClicked(int position, UserAt userAt) {
        // A tapped @-mention opens that user's profile, passing the mentioned user's jid.
        HIntent.get(mContext, PersonalInfoActivity.class).putExtra("jid", userAt.getJid()).start();
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_msg_note;
    }

    /**
     * Returns this for chaining; it has to be called before rows are bound, because convert copies
     * the current listener onto the buttons.
     */
    public MessageNoteDelegate setClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The tag set in convert identifies the message; an untagged view yields null and the
        // click is dropped.
        HMessage msg = (HMessage) v.getTag();
        if (msg == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_note_description:
            case R.id.root_note_content:
                // A positive book id means the message concerns a book. The book viewer gets the
                // book id under the key noteId with booktype 1. Otherwise the note detail screen
                // gets the note type and id. In both cases come_from carries the hosting
                // activity's simple class name.
                if (msg.getBookId() > 0) {
                    HIntent.get(mContext, MyBookLookActivity.class).putExtra("come_from", mContext.getClass().getSimpleName())
                            .putExtra("noteId", msg.getBookId()).putExtra("booktype", 1).start();
                } else {
                    HIntent.get(mContext, NoteDetailActivity.class).putExtra("come_from", mContext.getClass().getSimpleName())
                            .putExtra("noteType", msg.getNoteType()).putExtra("noteId", msg.getNoteId()).start();
                }
                break;
            // Comment taps lead to the same two destinations as note taps, chosen by the same
            // book-id test.
            case R.id.tv_comment_content:
            case R.id.root_comment_content:
                if (msg.getBookId() > 0) {
                    HIntent.get(mContext, MyBookLookActivity.class).putExtra("come_from", mContext.getClass().getSimpleName())
                            .putExtra("noteId", msg.getBookId()).putExtra("booktype", 1).start();
                } else {
                    HIntent.get(mContext, NoteDetailActivity.class).putExtra("come_from", mContext.getClass().getSimpleName())
                            .putExtra("noteType", msg.getNoteType()).putExtra("noteId", msg.getNoteId()).start();
                }
                break;
        }

    }

    /**
     * Prepends the fixed prefix to the message content, then colours the prefix and the last
     * occurrence of the coin amount with new_color_FF5F58. Example: prefix length 5, content "pay
     * 30 now" and applyCoin 30 give one span over 0–5 and another over 9–11 (5 + index 4).
     */
    private SpannableString getApplyMessageContent(final HMessage item) {
        String applyMsg = item.getContent();
        String coinNum = item.getApplyCoin() + "";
        String tip = "询价信息：";
        applyMsg = tip.concat(applyMsg);
        SpannableString spanctr = new SpannableString(applyMsg);
        spanctr.setSpan(new ForegroundColorSpan(UiUtil.getColor(R.color.new_color_FF5F58)), 0, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // When the amount text does not occur in the combined string, only the prefix is coloured.
        if (applyMsg.lastIndexOf(coinNum) >= 0 && (applyMsg.lastIndexOf(coinNum) + coinNum.length()) <= applyMsg.length()) {
            spanctr.setSpan(new ForegroundColorSpan(UiUtil.getColor(R.color.new_color_FF5F58)), applyMsg.lastIndexOf(coinNum),
                    applyMsg.lastIndexOf(coinNum) + coinNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanctr;
    }
}
