/*
 * Binds a list of Note records to cards that show a note image, its labels, a coloured deal price,
 * author details and controls that depend on the current mode. onBindViewHolder reads the Note at
 * the position plus three adapter-wide flags (isChoseCover, mCurrentType, isDeleteMode), so a
 * change made through a setter only affects rows bound after it. Images outside a normal aspect
 * range go to setLongImage, which hands loading to a Fresco controller with a load listener; all
 * other images get a fixed width and height. Clicks are handled by listener objects built on each
 * bind, each given this adapter and either the Note or the row position.
 */
package com.lanberix.huabar.new_version.main.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.note.adapter.listeners.PreciousAuthorClickListener;
import app.note.adapter.listeners.PreciousCheckListener;
import app.note.adapter.listeners.PreciousFocusClickListener;
import app.note.adapter.listeners.PreciousImageLoadListener;
import app.note.adapter.listeners.PreciousNoteClickListener;
import app.note.adapter.listeners.PreciousOpenMoreClickListener;
import app.note.adapter.listeners.PreciousSubmitClickListener;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util.UserUtils;
import app.util2.AppHelper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.me.interfaces.OnFocusClickedListener;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.view.HuabarFlowLayout;

import java.util.ArrayList;

public class PreciousCollectionsAdapter extends RecyclerView.Adapter<PreciousCollectionsAdapter.PreciousCollectionsHolder> {
    /**
     * The caller's list is stored as given, not copied, so later binds and getItemCount see any
     * edits to it; it must not be null.
     */
    public ArrayList<Note> mDatas;
    public Context mContext;
    public int screenWidth;
    public OnFocusClickedListener mListener;

    /**
     * Zero means the reset-cover view is shown and clickable on every row; any other value hides
     * it, both when a holder is created and on each bind.
     */
    public int isChoseCover = 0;

    public void setChoseCover(int isChoseCover) {
        this.isChoseCover = isChoseCover;
    }

    /**
     * Only the value 7 changes output in this class: the price goes through AppHelper.formatCents
     * and is followed by the yuan string instead of the huaba coin string.
     */
    public int mCurrentType = 5;

    public void setCurrentType(int type) {
        mCurrentType = type;
    }

    /**
     * When true, every bound row shows a checkbox that mirrors Note.isChecked.
     */
    public boolean isDeleteMode = false;

    public void setModeDelete(boolean set) {
        this.isDeleteMode = set;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public PreciousCollectionsAdapter(Context context, ArrayList<Note> list) {
        mDatas = list;
        mContext = context;
        // The screen width is read once here and normal-ratio rows are sized from it, so this
        // adapter instance does not pick up a later width change.
        screenWidth = UiUtils.getScreenWidth();
    }

    @Override
    public PreciousCollectionsAdapter.PreciousCollectionsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.list_item_my_precious_collections, parent, false);
        return new PreciousCollectionsHolder(v);
    }

    @Override
    public void onBindViewHolder(final PreciousCollectionsAdapter.PreciousCollectionsHolder holder, int position) {
        final Note note = mDatas.get(position);
        ViewGroup.LayoutParams lp = holder.mImageNote.getLayoutParams();
        float aspectRatio = note.getAspectratio();

        // Holders are recycled, so the open-more button, its tag and the long-image marker are
        // hidden before the aspect branch; otherwise a row that last showed a long image would
        // keep them.
        holder.note_open_more.setVisibility(View.GONE);
        holder.note_open_more.setTag(null);
        holder.iv_note_is_long.setVisibility(View.GONE);
        // Ratios at or below 0.46, including zero and negative values, and ratios at or above 2.1
        // count as long images and load through setLongImage with no computed height. For example,
        // 0.3 and 2.5 go there, while 1.0 gets a full-width box.
        if (aspectRatio <= 0.46F) {
            setLongImage(holder, note);
        } else if (aspectRatio >= 2.1F) {
            setLongImage(holder, note);
        } else {
            // Normal images fill the screen width, take their height from
            // UiUtils.getDividedScreenWidth(aspectRatio), and are center-cropped into that box.
            int imageHeight = screenWidth;
            if (aspectRatio != 0) {
                imageHeight = UiUtils.getDividedScreenWidth(aspectRatio);
            }
            lp.width = screenWidth;
            lp.height = imageHeight;
            holder.mImageNote.setLayoutParams(lp);
            holder.mImageNote.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);

            ImageUtils.setDraweeUri(holder.mImageNote, note.getNailPath());
        }

        holder.mImageNote.setOnClickListener(new PreciousNoteClickListener(this, note));
        holder.mTvNoteTitle.setText(note.getNoteTitle());
        holder.mTvPublishTime.setText(AppHelper.formatRelativeTime(note.getNoteCreateTime()));
        holder.mTvPublishDevice.setText(UiUtils.getFormattedString(R.string.device_str, note.getDevice()));

        if (!AppHelper.isBlank(note.getNotebrief())) {
            holder.mTvNoteDes.setText(note.getNotebrief());
            holder.mTvNoteDes.setVisibility(View.VISIBLE);
        } else {
            holder.mTvNoteDes.setVisibility(View.GONE);
        }

        ArrayList<Integer> mListLabel = note.getRelist2();
        // The flow layout is reused across rows, so its labels are cleared first.
        holder.mFlowLabel.removeAllViews();
        // A paid note gets a pay-watch label with colour index 1, placed ahead of any class
        // labels.
        if (note.getPlayCoin() > 0) {
            holder.mFlowLabel.setVisibility(View.VISIBLE);
            TextView text = UiUtils.createStatusTextView(mContext, UiUtils.getString2(R.string.note_pay_watch), 1);
            holder.mFlowLabel.addView(text);
        }

        // Visibility is decided finally here. If the class-label list is null or empty, the layout
        // is hidden unless the pay-watch label was just added.
        if (mListLabel != null && mListLabel.size() > 0) {
            holder.mFlowLabel.setVisibility(View.VISIBLE);
            if (mListLabel != null) {
                for (int i = 0; i < mListLabel.size(); i++) {
                    String content = AppHelper.getClassInfo(mListLabel.get(i));
                    if (!AppHelper.isBlank(content)) {
                        // The first list entry gets colour index 0 and every later one gets 1. The
                        // count follows the list index, not the labels actually added, so if entry
                        // 0 has blank class info and is skipped, entry 1 still gets 1 and no label
                        // uses 0.
                        int colorIndex = (i == 0 ? 0 : 1);
                        TextView text = UiUtils.createStatusTextView(mContext, content, colorIndex);
                        holder.mFlowLabel.addView(text);
                    }
                }
            }
        } else if (note.getPlayCoin() <= 0) {
            // Reached when the class list is null or empty: the layout stays visible only if the
            // pay-watch label was added above.
            holder.mFlowLabel.setVisibility(View.GONE);
        }

        String price = note.getTradingHuabaCoin() + "";

        if (mCurrentType == 7) {
            price = AppHelper.formatCents(price, 0);
        }
        // getColoredText places the price between the deal-price label and the unit string.
        holder.mTvDealPrice.setText(getColoredText(price));
        holder.mTvDealTime.setText(UiUtils.getFormattedString(R.string.deal_time_, note.getTradingCreateTime()));
        holder.mAvatarLayout.setAvatarUrl(note.getNoteAuthorPhoto())
                .setIsVip(note.getIsmember())
                .setUserJid(note.getNoteAuthorId())
                .setAvatarSize(UiUtils.dpToPx(40))
                .setPainterVSize(UiUtils.dpToPx(15))
                .setCrown(note)
                .show();

        String nickname = UserUtils.getDisplayName(note);
        // The nickname view's width is set on each bind to the padded measured width of the text
        // at size 14, so a recycled row does not keep the width of a previous name.
        int maxWidth = (int) UiUtils.measureTextWidthPadded(nickname, 14);
        holder.mTvAuthorNick.getLayoutParams().width = maxWidth;
        holder.mTvAuthorNick.setText(nickname);
        UiUtils.setTextColorActive(holder.mTvAuthorNick, note.getIsmember());

        // Negative counts show as "0"; for example, a fans count of -1 displays as 0.
        String note_num = note.getTotalNoteNum() >= 0 ? note.getTotalNoteNum() + "" : "0";
        String fansnum = note.getFansNum() >= 0 ? note.getFansNum() + "" : "0";
        holder.mTvAuthorExtra.setText(UiUtils.getFormattedString(R.string.note_and_fans_num, note_num, fansnum));

        // The registration time is hidden when it is blank or the string "0".
        if (AppHelper.isBlank(note.getRegistertime()) || "0".equals(note.getRegistertime())) {
            holder.mTvRegistTime.setVisibility(View.GONE);
        } else {
            holder.mTvRegistTime.setVisibility(View.VISIBLE);
            holder.mTvRegistTime.setText(UiUtils.getFormattedString(R.string.register_time_str, note.getRegistertime()));
        }

        int follow_type = note.getAuthorFollowType();
        // Only follow type 1 shows the followed icon; every other value shows add-follow.
        if (follow_type == 1) {
            holder.mImageFocus.setImageResource(R.drawable.new_user_focused_single);
        } else {
            holder.mImageFocus.setImageResource(R.drawable.new_user_add_focus);
        }
        // The focus listener receives the row position rather than the Note, unlike the author and
        // image listeners.
        holder.mImageFocus.setOnClickListener(new PreciousFocusClickListener(this, position));
        holder.mRootAuthorInfo.setOnClickListener(new PreciousAuthorClickListener(this, note));
        //设置用户等级
        UiUtils.setLevelIcon(mContext, note.getIsmember(), note.getUserGrade(), holder.mImageVipLevel);

        //如果是单选封面模式，则重制标签不显示
        if (isChoseCover == 0) {
            holder.mViewResetting.setVisibility(View.VISIBLE);
            holder.mViewResetting.setOnClickListener(new PreciousSubmitClickListener(this, note));
        } else {
            holder.mViewResetting.setVisibility(View.GONE);
        }

        // Note types 5, 6, 8 and 9 never show the authorization badge; for all other types it
        // follows isauthorization().
        if (note.getNoteType() == 5 || note.getNoteType() == 6 || note.getNoteType() == 8 || note.getNoteType() == 9) {
            holder.image_info_isauthorization.setVisibility(View.GONE);
        } else {
            if (note.isauthorization()) //授权
            {
                holder.image_info_isauthorization.setVisibility(View.VISIBLE);
            } else {  //未授权
                holder.image_info_isauthorization.setVisibility(View.GONE);
            }
        }
        //是否删除模式
        if (isDeleteMode) {
            // The checked state comes from the Note, so it survives recycling; outside delete mode
            // the box is only hidden and its click listener is left unchanged.
            holder.mDeleteBox.setVisibility(View.VISIBLE);
            holder.mDeleteBox.setChecked(note.isChecked());
            holder.mDeleteBox.setOnClickListener(new PreciousCheckListener(this, note));
        } else {
            holder.mDeleteBox.setVisibility(View.GONE);
        }
    }

    public void setOnFocusClickedListener(OnFocusClickedListener listener) {
        mListener = listener;
    }

    /**
     * Attaches the open-more click listener and a Fresco controller for the thumbnail. Unlike the
     * normal-image branch, it sets no layout size or scale type here; the load listener is given
     * the adapter, the note and the holder.
     */
    private void setLongImage(PreciousCollectionsHolder holder, Note note) {
        holder.note_open_more.setOnClickListener(new PreciousOpenMoreClickListener(this));
        PreciousImageLoadListener loadListener = new PreciousImageLoadListener(this, note, holder);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(note.getNailPath())
                .setControllerListener(loadListener).build();
        holder.mImageNote.setController(controller);
    }

    /**
     * Builds "label + price + unit" from three spans: the label and unit in new_color_666666 and
     * the price in new_color_29CC88. In type 7 the unit is the yuan string; otherwise it is the
     * huaba coin string. Each span covers the whole of its own piece before appending, so the
     * colours stay aligned whatever the text lengths.
     */
    private SpannableStringBuilder getColoredText(String price) {
        String first = UiUtils.getString2(R.string.deal_price);
        String end = UiUtils.getString2(R.string.huaba_coin);
        if (mCurrentType == 7)
            end = UiUtils.getString2(R.string.yuan);
        SpannableString spannable_f = new SpannableString(first);
        SpannableString spannable_m = new SpannableString(price);
        SpannableString spannable_l = new SpannableString(end);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(UiUtils.getSkinColor(R.color.new_color_666666));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(UiUtils.getSkinColor(R.color.new_color_29CC88));
        spannable_f.setSpan(blackSpan, 0, first.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable_l.setSpan(new ForegroundColorSpan(UiUtils.getSkinColor(R.color.new_color_666666)), 0, end.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable_m.setSpan(colorSpan, 0, price.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannable_f).append(spannable_m).append(spannable_l);
        return builder;
    }

    /**
     * Non-static inner class, so its constructor can read the adapter's isChoseCover; each child
     * view is looked up once, when the holder is created.
     */
    public class PreciousCollectionsHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView mImageNote;
        public HuabarFlowLayout mFlowLabel;
        public CustomUserAvatarLayout mAvatarLayout;
        public TextView mTvNoteTitle;
        public TextView mTvNoteDes;
        public TextView mTvDealPrice;
        public TextView mTvAuthorNick;
        public ImageView iv_note_is_long;
        public ImageView note_open_more;
        public View image_info_isauthorization;
        public int showHeight;
        public View mViewResetting;
        public TextView mTvDealTime;
        public ImageView mImageFocus;
        public ImageView mImageVipLevel;
        public TextView mTvAuthorExtra;
        public TextView mTvRegistTime;
        public TextView mTvPublishTime;
        public TextView mTvPublishDevice;

        public int getShowHeight() {
            return this.showHeight;
        }

        public void setShowHeight(int height) {
            this.showHeight = height;
        }

        public View mRootAuthorInfo;
        public CheckBox mDeleteBox;

        public PreciousCollectionsHolder(View itemView) {
            super(itemView);
            mImageNote = (SimpleDraweeView) itemView.findViewById(R.id.image_note);
            mFlowLabel = (HuabarFlowLayout) itemView.findViewById(R.id.flow_note_label);
            mAvatarLayout = (CustomUserAvatarLayout) itemView.findViewById(R.id.note_author_avatar_layout1);
            mTvNoteTitle = (TextView) itemView.findViewById(R.id.tv_note_title);
            mTvNoteDes = (TextView) itemView.findViewById(R.id.tv_note_description);
            mTvDealPrice = (TextView) itemView.findViewById(R.id.tv_trading_price);
            mTvAuthorNick = (TextView) itemView.findViewById(R.id.tv_author_nickname);
            iv_note_is_long = (ImageView) itemView.findViewById(R.id.iv_note_is_long);
            note_open_more = (ImageView) itemView.findViewById(R.id.note_open_more);
            mViewResetting = itemView.findViewById(R.id.image_info_resetting);
            image_info_isauthorization = itemView.findViewById(R.id.image_info_isauthorization);

            //如果是单选模式则不显示重置封面标签
            if (isChoseCover != 0) {
                // This only covers the holder's first bind; onBindViewHolder sets the reset view's
                // visibility again each time from the current flag.
                mViewResetting.setVisibility(View.GONE);
            }
            mTvDealTime = (TextView) itemView.findViewById(R.id.tv_trading_date);
            mImageFocus = (ImageView) itemView.findViewById(R.id.image_add_focus);
            mImageVipLevel = (ImageView) itemView.findViewById(R.id.image_user_vip_level);
            mTvAuthorExtra = (TextView) itemView.findViewById(R.id.tv_author_extra);
            mTvRegistTime = (TextView) itemView.findViewById(R.id.tv_register_time);
            mTvPublishTime = (TextView) itemView.findViewById(R.id.tv_publish_time);
            mTvPublishDevice = (TextView) itemView.findViewById(R.id.tv_publish_device);
            mRootAuthorInfo = itemView.findViewById(R.id.root_author_info);
            mDeleteBox = (CheckBox) itemView.findViewById(R.id.item_check_radio);
        }
    }
}
