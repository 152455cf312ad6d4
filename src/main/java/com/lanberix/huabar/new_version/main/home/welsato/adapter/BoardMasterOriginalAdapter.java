/*
 * Feeds a list view with ranked notes grouped into stages, one row per note. getView fills a
 * recycled row from the Note at that position: an image sized to the note's aspect ratio, author
 * details, a stage header on the first row of each stage, and a rank shown as text or as a first,
 * second or third icon. Stage boundaries come from the shared mEachStageCount map, whose start and
 * count values must agree with positions in mList. Tags on the clickable views carry the Note and
 * the praise animation views, so onClick can open the profile or the note detail, or send a flower
 * vote.
 */
package com.lanberix.huabar.new_version.main.home.welsato.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util2.AppHelper;
import app.util2.SoundPlayer;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util.UserUtils;
import vote.result.VoteResultCallback;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.home.welsato.fragment.BoardMasterOriginalFragment;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.huabar.view.HuabarFlowLayout;

import java.util.ArrayList;

public class BoardMasterOriginalAdapter extends BaseAdapter implements View.OnClickListener {

    public Context mContext;
    public ArrayList<Note> mList;
    public int mDefaultHeight;
    public int mWidth;
    /**
     * Stage number of the first note in the list; rows whose stage equals it have their ranks
     * counted down from the end of the stage.
     */
    public int mTotalStage;
    /**
     * Maps a stage number to its StageInfo; getView reads start (the position of the stage's first
     * row) and count (the rows in the stage), so every stage number in mList needs an entry with a
     * count above zero.
     */
    public SparseArray<BoardMasterOriginalFragment.StageInfo> mEachStageCount;
    /**
     * One sound player shared by every vote callback this adapter creates.
     */
    public SoundPlayer mSoundMgr;

    /**
     * The list must hold at least one note, since the total stage is read from its first element.
     * Image width is the screen width less two 1dp margins; the default height equals the screen
     * width, so a note without an aspect ratio gets a square image.
     */
    public BoardMasterOriginalAdapter(Context context, ArrayList<Note> list, SparseArray<BoardMasterOriginalFragment.StageInfo> eachStageCount) {
        mContext = context;
        mList = list;
        mTotalStage = mList.get(0).getNoteNumber();
        mDefaultHeight = UiUtils.getScreenWidth();
        mEachStageCount = eachStageCount;
        mWidth = UiUtils.getScreenWidth() - UiUtils.getDimenPx(R.dimen.new_dimen_1dp) * 2;
        mSoundMgr = new SoundPlayer(mContext, 1);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Note getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds the holder only when no view is recycled, then rebinds every field on each call,
     * because a recycled row still shows the previous note's values.
     */
    @SuppressWarnings("ResourceType")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = UiUtils.inflateLayout(mContext, R.layout.item_board_note);
            holder.mSimpleDraweeAvatar = (SimpleDraweeView) convertView.findViewById(R.id.board_author_avatar);
            holder.mImageVipCrown = (ImageView) convertView.findViewById(R.id.image_vip_crown);
            holder.mTextNickname = (TextView) convertView.findViewById(R.id.board_author_nickname);
            holder.mTextExtra = (TextView) convertView.findViewById(R.id.board_author_extra);
            holder.mImageRank = (ImageView) convertView.findViewById(R.id.board_rank);
            holder.mSimpleDraweeNoteImage = (SimpleDraweeView) convertView.findViewById(R.id.board_note_image);
            holder.mTextNoteTitle = (TextView) convertView.findViewById(R.id.board_note_description);
            holder.mHuabarFlowLayoutLabel = (HuabarFlowLayout) convertView.findViewById(R.id.board_note_label);
            holder.mTextRank = (TextView) convertView.findViewById(R.id.board_rank_text);
            holder.mLayoutStage = convertView.findViewById(R.id.board_stage_number_root);
            holder.mTextStage = (TextView) convertView.findViewById(R.id.board_stage_number);
            holder.mTextPraise = (TextView) convertView.findViewById(R.id.board_note_praise);
            holder.mImagePraiseAnimFlower = (ImageView) convertView.findViewById(R.id.board_iv_anim);
            holder.mTextPraiseAnim = (TextView) convertView.findViewById(R.id.board_tv_anim);
            holder.mTextWaterMark = (TextView) convertView.findViewById(R.id.tv_note_watermark);
            holder.mUserAvatarLayout = (CustomUserAvatarLayout) convertView.findViewById(R.id.author_avatar_layout1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Note item = getItem(position);
        int height = mDefaultHeight;
        // A non-positive aspect ratio keeps the square default; otherwise
        // UiUtils.getDividedScreenWidth derives the height from the ratio.
        if (item.getAspectratio() > 0) {
            height = UiUtils.getDividedScreenWidth(item.getAspectratio());
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.mSimpleDraweeNoteImage.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.width = mWidth;
        params.height = height;
        holder.mSimpleDraweeNoteImage.setLayoutParams(params);
        ImageUtils.setDraweeUri(holder.mSimpleDraweeNoteImage, item.getMidurl());
        holder.mTextNickname.setText(UserUtils.getDisplayName(item));
        // Appends a fixed suffix to the author name for the watermark text.
        holder.mTextWaterMark.setText(item.getNoteAuthor().concat("@画吧"));
        UiUtils.setTextColorActive(holder.mTextNickname, item.getIsmember());
        holder.mUserAvatarLayout.setAvatarUrl(item.getNoteAuthorPhoto())
                .setPainterType(item.getAuthorPainterType())
                .setUserJid(item.getNoteAuthorId())
                .setIsVip(item.getIsmember())
                .setJinLiId(item.getJinLiId())
                .setAvatarSize(UiUtils.dpToPx(40), UiUtils.dpToPx(15));
        // Negative fan or note counts are shown as zero.
        int fans = item.getFansNum() >= 0 ? item.getFansNum() : 0;
        int notesSize = item.getTotalNoteNum() >= 0 ? item.getTotalNoteNum() : 0;
        holder.mTextExtra.setText(UiUtils.getFormattedString(R.string.note_and_fans_num, notesSize, fans));
        int stage = item.getNoteNumber();
        // No null check follows, so a stage missing from the map makes the next line throw.
        BoardMasterOriginalFragment.StageInfo info = mEachStageCount.get(stage);
        // Offset of this row within its stage: for a stage starting at position 12, the row at
        // position 14 gets 2.
        int indexInStage = position - info.start;
        if (indexInStage == 0) {
            //show stage
            holder.mLayoutStage.setVisibility(View.VISIBLE);
            // Stage -1 gets its own final-ranking label instead of a numbered stage.
            if (stage == -1) {
                holder.mTextStage.setText(R.string.final_ranked);
            } else {
                holder.mTextStage.setText(UiUtils.getFormattedString(R.string.stage_str, stage));
            }
        } else {
            //hide stage
            holder.mLayoutStage.setVisibility(View.GONE);
        }
        if (stage == mTotalStage) {
            //total stage, ranks counted from the end
            holder.mTextRank.setVisibility(View.VISIBLE);
            holder.mImageRank.setVisibility(View.INVISIBLE);
            // Example with count 10: offset 0 shows 10 and offset 6 shows 4, while offsets 7, 8
            // and 9 hide the text and show the third, second and first icons. The modulo leaves
            // offsets already below count unchanged.
            int number = info.count - indexInStage % info.count;
            holder.mTextRank.setText(UiUtils.getFormattedString(R.string.number_rank, number));
            if (indexInStage == info.count - 3) {
                holder.mTextRank.setVisibility(View.INVISIBLE);
                holder.mImageRank.setImageResource(R.drawable.new_third_icon);
                holder.mImageRank.setVisibility(View.VISIBLE);
            }
            if (indexInStage == info.count - 2) {
                holder.mTextRank.setVisibility(View.INVISIBLE);
                holder.mImageRank.setImageResource(R.drawable.new_second_icon);
                holder.mImageRank.setVisibility(View.VISIBLE);
            }
            if (indexInStage == info.count - 1) {
                holder.mTextRank.setVisibility(View.INVISIBLE);
                holder.mImageRank.setImageResource(R.drawable.new_first_icon);
                holder.mImageRank.setVisibility(View.VISIBLE);
            }
        } else {
            //other stages, ranks counted from the start
            holder.mTextRank.setVisibility(View.VISIBLE);
            holder.mImageRank.setVisibility(View.INVISIBLE);
            // Example: offsets 0, 1 and 2 get the first, second and third icons; offset 5 shows
            // text rank 6.
            int number = (indexInStage) % info.count + 1;
            holder.mTextRank.setText(UiUtils.getFormattedString(R.string.number_rank, number));
            if (indexInStage == 2) {
                holder.mTextRank.setVisibility(View.INVISIBLE);
                holder.mImageRank.setImageResource(R.drawable.new_third_icon);
                holder.mImageRank.setVisibility(View.VISIBLE);
            }
            if (indexInStage == 1) {
                holder.mTextRank.setVisibility(View.INVISIBLE);
                holder.mImageRank.setImageResource(R.drawable.new_second_icon);
                holder.mImageRank.setVisibility(View.VISIBLE);
            }
            if (indexInStage == 0) {
                holder.mTextRank.setVisibility(View.INVISIBLE);
                holder.mImageRank.setImageResource(R.drawable.new_first_icon);
                holder.mImageRank.setVisibility(View.VISIBLE);
            }
        }

        // An empty brief hides the title with GONE, so the row shrinks instead of keeping a blank
        // line.
        if (AppHelper.isEmpty(item.getNotebrief())) {
            holder.mTextNoteTitle.setVisibility(View.GONE);
        } else {
            holder.mTextNoteTitle.setVisibility(View.VISIBLE);
            holder.mTextNoteTitle.setText(item.getNotebrief());
        }
        // A negative vote count is shown as 0.
        holder.mTextPraise.setText(item.getVotes() >= 0 ? item.getVotes() + "" : "0");
        ArrayList<Integer> styleList = item.getRelist2();
        // Cleared first so a recycled row does not keep the previous note's labels.
        holder.mHuabarFlowLayoutLabel.removeAllViews();
        if (styleList != null && styleList.size() > 0) {
            holder.mHuabarFlowLayoutLabel.setVisibility(View.VISIBLE);
            for (int i = 0; i < styleList.size(); i++) {
                int relate = styleList.get(i);
                String tag = AppHelper.getStyleName(relate);
                if (!AppHelper.isEmpty(tag)) {
                    // Style ids without a name are skipped. The first id gets style 0 and all
                    // later ones style 1, so if the first id has no name, no shown label gets
                    // style 0.
                    holder.mHuabarFlowLayoutLabel.addView(UiUtils.createStatusTextView(mContext, tag, i == 0 ? 0 : 1));
                }
            }
        } else {
            // INVISIBLE keeps the label row's space, unlike GONE, so rows with and without labels
            // keep the same layout.
            holder.mHuabarFlowLayoutLabel.setVisibility(View.INVISIBLE);
        }

        // The Note goes on each clickable view, and the two animation views are stored under id
        // keys on the praise text, so onClick can find them from the clicked view alone.
        holder.mSimpleDraweeAvatar.setTag(item);
        holder.mSimpleDraweeNoteImage.setTag(item);
        holder.mTextPraise.setTag(item);
        holder.mTextPraise.setTag(R.id.board_tv_anim, holder.mTextPraiseAnim);
        holder.mTextPraise.setTag(R.id.board_iv_anim, holder.mImagePraiseAnimFlower);
        holder.mTextPraise.setOnClickListener(this);
        holder.mSimpleDraweeAvatar.setOnClickListener(this);
        holder.mSimpleDraweeNoteImage.setOnClickListener(this);
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        public SimpleDraweeView mSimpleDraweeAvatar;
        public ImageView mImageVipCrown;
        public TextView mTextNickname;
        public TextView mTextExtra;
        public ImageView mImageRank;
        public SimpleDraweeView mSimpleDraweeNoteImage;
        public TextView mTextNoteTitle;
        public TextView mTextRank;
        public HuabarFlowLayout mHuabarFlowLayoutLabel;
        public View mLayoutStage;
        public TextView mTextStage;
        public TextView mTextPraise;
        public ImageView mImagePraiseAnimFlower;
        public TextView mTextPraiseAnim;
        public TextView mTextWaterMark;
        public CustomUserAvatarLayout mUserAvatarLayout;
    }

    @Override
    public void onClick(View v) {
        // Every clickable view carries its Note as its tag; a view without one is ignored.
        Note note = (Note) v.getTag();
        if (note == null) {
            return;
        }
        int i = v.getId();
        // The view id chooses the action. The avatar opens the author's profile, the image opens
        // the note detail screen with the author id, note id and type, and the praise text sends a
        // vote.
        if (i == R.id.board_author_avatar) {
            PersonalInfoActivity.start(mContext, note.getNoteAuthorId());
        } else if (i == R.id.board_note_image) {
            Intent intent = new Intent(mContext, NoteDetailActivity.class);
            intent.putExtra("come_from", mContext.getClass().getSimpleName());
            intent.putExtra("jid", note.getNoteAuthorId());
            intent.putExtra("noteId", note.getNoteId());
            intent.putExtra("noteType", note.getNoteType());
            mContext.startActivity(intent);
        } else if (i == R.id.board_note_praise) {
            // The vote goes ahead only when isRegisterVersionOutdated returns true or
            // openAccountRemind returns false.
            if(AppUtils.isRegisterVersionOutdated() || !AppUtils.openAccountRemind(mContext)){
                final View praiseAnim = (View) v.getTag(R.id.board_iv_anim);
                final TextView praiseCountAnim = (TextView) v.getTag(R.id.board_tv_anim);
                final TextView praiseCount = (TextView) v;
                // Each tap builds a new callback bound to this note and to the row's animation and
                // count views, sharing mSoundMgr.
                VoteResultCallback voteResultCallback = new VoteResultCallback(mContext, mSoundMgr);
                voteResultCallback.setTarget(note);
                voteResultCallback.setParentView(praiseAnim);
                voteResultCallback.setCountView(praiseCountAnim);
                voteResultCallback.setVoteButton(praiseCount);
                // Sends the flower vote for this note; the callback set up above receives the
                // result.
                AppUtils.sendFlowerGift(true, voteResultCallback, note.getNoteId(), note.getNoteTitle(), note.getNoteType(), note.getNoteAuthorId(), "action_note");
            }
        }
    }
}
