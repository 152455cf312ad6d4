/*
 * Feeds a list view with one row per user, built from UserComment records. getView shows the
 * avatar layout, note and fan counts, a follow icon chosen by the vote count, honor chips parsed
 * from a '#'-separated description plus a level chip, and up to three square note thumbnails. The
 * mNoteImages field is shared state: each getView points it at the current row's three thumbnail
 * views before binding them. Clicks are routed by view id: the avatar opens the profile, the
 * follow icon hands the position to an optional listener, and a thumbnail opens the note detail
 * screen.
 */
package com.lanberix.huabar.new_version.main.home.welsato.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.AppHelper;
import app.model.UserComment;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util.UserUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import java.util.ArrayList;

public class BoardTalentListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * A honor part equal to this text is treated as empty and gets no chip.
     */
    public final String ZERO = "0";
    public Context mContext;
    public ArrayList<UserComment> mList;
    public int mImageSize;
    public OnTalentItemClickedListener mListener;
    /**
     * The three thumbnail views of the row being bound. The array is created on first inflation
     * and its slots are overwritten on each later bind, so it only refers to the current row while
     * getView runs.
     */
    public SimpleDraweeView[] mNoteImages;

    public BoardTalentListAdapter(Context context, ArrayList<UserComment> list) {
        mContext = context;
        mList = list;
        // Three square thumbnails share the screen width less 60dp. For example, a 1080px screen
        // at 3x density gives (1080 - 180) / 3 = 300px each.
        mImageSize = (UiUtils.getScreenWidth() - UiUtils.dpToPx(60)) / 3;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public UserComment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Thumbnail sizes are set once at inflation; everything else is rebound on every call because
     * rows are recycled.
     */
    @SuppressWarnings("ResourceType")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = UiUtils.inflateLayout(mContext, R.layout.item_board_talent);
            holder.mSimpleDraweeAvatar = (SimpleDraweeView) convertView.findViewById(R.id.board_author_avatar);
            holder.mImageVipCrown = (SimpleDraweeView) convertView.findViewById(R.id.image_vip_crown);
            holder.mTextNickname = (TextView) convertView.findViewById(R.id.board_author_nickname);
            holder.mTextExtra = (TextView) convertView.findViewById(R.id.board_author_extra);
            holder.mImageAddFocus = (ImageView) convertView.findViewById(R.id.board_add_focus);
            holder.mSimpleDraweeImageOne = (SimpleDraweeView) convertView.findViewById(R.id.board_image_one);
            holder.mSimpleDraweeImageTwo = (SimpleDraweeView) convertView.findViewById(R.id.board_image_two);
            holder.mSimpleDraweeImageThree = (SimpleDraweeView) convertView.findViewById(R.id.board_image_three);
            holder.mLayoutContainer = (LinearLayout) convertView.findViewById(R.id.board_honors_container);
            LinearLayout.LayoutParams paramsOne = (LinearLayout.LayoutParams) holder.mSimpleDraweeImageOne.getLayoutParams();
            paramsOne.width = paramsOne.height = mImageSize;
            LinearLayout.LayoutParams paramsTwo = (LinearLayout.LayoutParams) holder.mSimpleDraweeImageTwo.getLayoutParams();
            holder.mSimpleDraweeImageOne.setLayoutParams(paramsOne);
            paramsTwo.width = paramsTwo.height = mImageSize;
            holder.mSimpleDraweeImageTwo.setLayoutParams(paramsTwo);
            LinearLayout.LayoutParams paramsThree = (LinearLayout.LayoutParams) holder.mSimpleDraweeImageThree.getLayoutParams();
            paramsThree.width = paramsThree.height = mImageSize;
            holder.mSimpleDraweeImageThree.setLayoutParams(paramsThree);
            mNoteImages = new SimpleDraweeView[]{holder.mSimpleDraweeImageOne, holder.mSimpleDraweeImageTwo, holder.mSimpleDraweeImageThree};
            holder.mUserAvatarLayout = (CustomUserAvatarLayout) convertView.findViewById(R.id.author_avatar_layout1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
            // The array already exists here because a recycled view was inflated by an earlier
            // call, which created it.
            mNoteImages[0] = holder.mSimpleDraweeImageOne;
            mNoteImages[1] = holder.mSimpleDraweeImageTwo;
            mNoteImages[2] = holder.mSimpleDraweeImageThree;
        }

        UserComment item = getItem(position);
        holder.mTextNickname.setText(UserUtils.getDisplayName(item));
        UiUtils.setTextColorActive(holder.mTextNickname, item.isMale());
        // Inside MainPageActivity the avatar layout also gets the crown and an explicit show();
        // elsewhere it gets the JinLi id and the two-size setter instead.
        if (mContext instanceof MainPageActivity) {
            holder.mUserAvatarLayout
                    .setIsVip(item.isMale())
                    .setPainterType(item.getContent())
                    .setAvatarUrl(item.getSubtitle())
                    .setUserJid(item.getTitle())
                    .setAvatarSize(UiUtils.dpToPx(40))
                    .setPainterVSize(UiUtils.dpToPx(15))
                    .setCrown(item)
                    .show();
        } else {
            holder.mUserAvatarLayout
                    .setIsVip(item.isMale())
                    .setPainterType(item.getContent())
                    .setAvatarUrl(item.getSubtitle())
                    .setUserJid(item.getTitle())
                    .setJinLiId(item.getSignature())
                    .setAvatarSize(UiUtils.dpToPx(40), UiUtils.dpToPx(15));
        }
        // Replies are shown as the fan count and the count as the note count; negative values show
        // as zero.
        int fans = item.getReplies() >= 0 ? item.getReplies() : 0;
        int notesSize = item.getCount() >= 0 ? item.getCount() : 0;
        holder.mTextExtra.setText(UiUtils.getFormattedString(R.string.note_and_fans_num, notesSize, fans));
        // A vote count of zero shows the add-follow icon; any other value shows the followed icon.
        if (item.getVotes() == 0) {
            holder.mImageAddFocus.setImageResource(R.drawable.new_user_add_focus);
        } else {
            holder.mImageAddFocus.setImageResource(R.drawable.new_user_focused_single);
        }
        holder.mLayoutContainer.removeAllViews();
        // honors are "#"-separated; the index selects the medal icon
        if (!AppHelper.isEmpty(item.getDescription())) {
            // Example: the description "3#0#5" yields chip "3" with the gold icon and chip "5"
            // with the bronze icon; the "0" at index 1 is skipped but still uses up that index.
            String[] des = item.getDescription().split("#");
            for (int i = 0; i < des.length; i++) {
                if (!ZERO.equals(des[i]) && !AppHelper.isEmpty(des[i])) {
                    holder.mLayoutContainer.addView(getHonorText(des[i], i));
                }
            }
        }
        // A positive level adds one more chip with the index-4 icon after the honors.
        if (item.getLevel() > 0) {
            holder.mLayoutContainer.addView(getHonorText(item.getLevel() + "", 4));
        }
        // The container is hidden when neither the honors nor the level produced a chip.
        if (holder.mLayoutContainer.getChildCount() > 0) {
            holder.mLayoutContainer.setVisibility(View.VISIBLE);
        } else {
            holder.mLayoutContainer.setVisibility(View.GONE);
        }

        ArrayList<Note> noteList = item.getNotes();
        int noteCount = AppHelper.isListEmpty(noteList) ? 0 : noteList.size();
        // Slots past the number of notes are hidden and cleared. Clearing the content description
        // forces a reload when the slot is used again, and clearing the tag makes a click on it do
        // nothing.
        for (int i = noteCount; i < mNoteImages.length; i++) {
            mNoteImages[i].setVisibility(View.GONE);
            mNoteImages[i].setTag(null);
            mNoteImages[i].setContentDescription(null);
        }
        if (!AppHelper.isListEmpty(noteList)) {
            for (int i = 0; i < noteList.size(); i++) {
                Note note = noteList.get(i);
                // A slot's index follows the note's list index, so a null note or one without a
                // path hides its slot and leaves a gap rather than shifting later notes forward.
                if (note != null && !AppHelper.isEmpty(note.getNailPath())) {
                    // Only the first three notes can be shown.
                    if (i >= mNoteImages.length) {
                        break;
                    }
                    mNoteImages[i].setVisibility(View.VISIBLE);
                    // the content description remembers the loaded path, so an unchanged image is not reloaded
                    if (note.getNailPath().equals(mNoteImages[i].getContentDescription())) {
                        continue;
                    }
                    // Tag and listener are set only when the image is loaded here; for an
                    // unchanged path the continue above skips these three steps.
                    ImageUtils.setDraweeUri(mNoteImages[i], note.getNailPath());
                    mNoteImages[i].setContentDescription(note.getNailPath());
                    mNoteImages[i].setTag(note);
                    mNoteImages[i].setOnClickListener(this);
                } else {
                    if (i < mNoteImages.length) {
                        mNoteImages[i].setVisibility(View.GONE);
                    }
                }
            }
        }
        // The position is stored as an Integer tag and cast back in onClick to index mList.
        holder.mSimpleDraweeAvatar.setTag(position);
        holder.mImageAddFocus.setTag(position);
        holder.mSimpleDraweeAvatar.setOnClickListener(this);
        holder.mImageAddFocus.setOnClickListener(this);
        return convertView;
    }

    static class ViewHolder2 {
        public SimpleDraweeView mSimpleDraweeAvatar;
        public SimpleDraweeView mImageVipCrown;
        public TextView mTextNickname;
        public TextView mTextExtra;
        public ImageView mImageAddFocus;
        public SimpleDraweeView mSimpleDraweeImageOne;
        public SimpleDraweeView mSimpleDraweeImageTwo;
        public SimpleDraweeView mSimpleDraweeImageThree;
        public LinearLayout mLayoutContainer;
        public CustomUserAvatarLayout mUserAvatarLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.board_author_avatar:
                // The user's title field is the id passed to the profile screen, matching the jid
                // given to the avatar layout.
                int position = (int) v.getTag();
                PersonalInfoActivity.start(mContext, mList.get(position).getTitle());
                break;
            case R.id.board_add_focus:
                // A follow tap does nothing until a listener has been set.
                position = (int) v.getTag();
                if (mListener != null) {
                    mListener.onClicked(position);
                }
                break;
            case R.id.board_image_one:
            case R.id.board_image_two:
            case R.id.board_image_three:
                // A thumbnail with a null tag, such as a cleared slot, is ignored.
                Note note = (Note) v.getTag();
                if (note != null) {
                    Intent intent = new Intent(mContext, NoteDetailActivity.class);
                    intent.putExtra("come_from", mContext.getClass().getSimpleName());
                    intent.putExtra("jid", note.getNoteAuthorId());
                    intent.putExtra("noteId", note.getNoteId());
                    intent.putExtra("noteType", note.getNoteType());
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    /**
     * Registers the single receiver for follow-icon taps; a new call replaces the previous one.
     */
    public void setOnTalentItemClickedListener(OnTalentItemClickedListener listener) {
        mListener = listener;
    }

    /**
     * Receives the list position of a tapped follow icon.
     */
    public interface OnTalentItemClickedListener {
        void onClicked(int position);
    }

    /**
     * Builds one honor chip: 12sp grey text with a 15dp right margin and a small icon on its left
     * chosen by index. Indexes 0 to 3 give gold, silver, bronze and flower, and 4 gives the level
     * reward. Any other index leaves iconRes at 0, so the chip has no icon.
     */
    private TextView getHonorText(String content, int position) {
        TextView honorText = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.rightMargin = UiUtils.getDimenPx(R.dimen.new_dimen_15dp);
        honorText.setCompoundDrawablePadding(UiUtils.getDimenPx(R.dimen.new_dimen_5dp));
        honorText.setGravity(Gravity.CENTER_VERTICAL);
        honorText.setTextColor(UiUtils.getColor2(R.color.new_color_666666));
        honorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        honorText.setText(content);
        honorText.setLayoutParams(params);
        int iconRes = 0;
        switch (position) {
            case 0:
                iconRes = R.drawable.gold_medal_little;
                break;
            case 1:
                iconRes = R.drawable.silver_medal_little;
                break;
            case 2:
                iconRes = R.drawable.bronze_medal_little;
                break;
            case 3:
                iconRes = R.drawable.flower_little;
                break;
            case 4:
                iconRes = R.drawable.new_user_rank_rewardd;
                break;
        }
        honorText.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        return honorText;
    }

}
