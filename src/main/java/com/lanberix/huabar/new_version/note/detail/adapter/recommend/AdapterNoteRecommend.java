/*
 * Renders the "recommended notes" list of a note detail screen as a staggered grid of cards inside
 * a vlayout DelegateAdapter. Each card's image is sized from a shared column width and the note's
 * aspect ratio. It then fills in the author, the vote count, a type or price badge and the click
 * handlers. The note detail fragment decides when the grid is visible and receives image clicks.
 * onNoteChanged swaps in a new note, whose recommend list drives both the count and the binding.
 */
package com.lanberix.huabar.new_version.note.detail.adapter.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lib.core.app.format.FormatUtil;
import lib.core.app.purchase.PurchaseManager;
import lib.core.app.ui.note.detail.listener.NoteRecommendActionHandler;
import lib.core.app.ui.util.ImageLoaderUtil;
import lib.core.app.ui.util.ScreenUtil;
import lib.core.app.ui.util.UserInfoUtil;
import lib.core.app.ui.vip.crown.VipCrownLoader;

import com.alibaba.vlayout.DelegateAdapter;
import com.alibaba.vlayout.LayoutHelper;
import com.alibaba.vlayout.layout.StaggeredGridLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;
import com.lanberix.huabar.new_version.note.detail.listeners.NoteChangedCallback;
import com.lanberix.huabar.view.MyLongClickListener;

/**
 * Cards use one fixed width, computed once, so every item in a column lines up. Only the height
 * varies per note.
 */
public class AdapterNoteRecommend extends DelegateAdapter.Adapter<AdapterNoteRecommend.NoteRecommendHolder> implements NoteChangedCallback {

    public Note mNote;
    public NoteDetailFragment2 mFragment;
    public Context mContext;
    /**
     * Column width in pixels: screen width divided by the column count, minus a gap dimen. For
     * example, a 1080 px screen with 2 columns and a 30 px gap gives 540 - 30 = 510.
     */
    public int mWidth;
    /**
     * Default image height, used as is when a note has no aspect ratio, which gives a square card.
     */
    public int mHeight;
    /**
     * Decided once in the constructor and read in bindData to attach or clear the long-press
     * listener on the image.
     */
    public boolean isAuthority;
    public int mClassId = 0;

    public AdapterNoteRecommend(Note note, NoteDetailFragment2 fragment) {
        this.mNote = note;
        this.mFragment = fragment;
        mContext = this.mFragment.getActivity();
        mWidth = ScreenUtil.getScreenWidth() / ScreenUtil.getColumnCount() - (ScreenUtil.getColumnCount() == 2 ? ScreenUtil.getDimen(R.dimen.new_dimen_10dp) : ScreenUtil.getDimen(R.dimen.new_dimen_8dp));
        mHeight = mWidth;
        // Order 10001 alone grants isAuthority. Order 10101 grants it only when mClassId is
        // nonzero at this point.
        if (PurchaseManager.getInstance(mContext).isOrderPaid("10001")) {
            isAuthority = true;
        } else if (PurchaseManager.getInstance(mContext).isOrderPaid("10101")) {
            isAuthority = true;
            if (mClassId == 0) {
                isAuthority = false;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every item shares one view type, so onCreateViewHolder only looks at the column count.
        return 1;
    }

    @Override
    public NoteRecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Two columns use the larger card layout; any other count uses the compact multi-column
        // layout.
        if (ScreenUtil.getColumnCount() == 2)
            return new NoteRecommendHolder(LayoutInflater.from(mContext).inflate(R.layout.item_waterfall_note_recommend, parent, false));
        else
            return new NoteRecommendHolder(LayoutInflater.from(mContext).inflate(R.layout.item_waterfall_note_recommend_multi, parent, false));
    }

    @Override
    public void onBindViewHolder(NoteRecommendHolder holder, int position) {
        bindData(holder, position);
    }

    @Override
    public int getItemCount() {
        // Before the fragment's view exists, the whole list is reported. Once it exists and
        // comments are not folded, the grid stays at 0 until load-more has finished. When comments
        // are folded, the full list shows.
        if (mNote.getRecommendList() == null) {
            return 0;
        } else if (!mFragment.isViewInitialized()) {
            return mNote.getRecommendList().size();
        } else if (!mFragment.isCommentFolding()) {
            return mFragment.isFinishLoadMore() ? mNote.getRecommendList().size() : 0;
        }
        return mNote.getRecommendList().size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The staggered helper lets cards of different heights pack into columns, which is why
        // bindData sets a per-note height.
        return new StaggeredGridLayoutHelper(ScreenUtil.getColumnCount());
    }

    @Override
    public void onNoteChanged(Note note) {
        mNote = note;
        // Refreshes every card, since both the count and the items come from the new note's
        // recommend list.
        notifyDataSetChanged();
    }

    private void bindData(NoteRecommendHolder holder, int position) {
        Note note = mNote.getRecommendList().get(position);
        ViewGroup.LayoutParams lp = holder.mImageNote.getLayoutParams();
        lp.width = mWidth;
        lp.height = mHeight;
        // Holders are recycled, so the long-image badge is reset first and only switched on by the
        // clamping below.
        holder.iv_note_is_long.setVisibility(View.GONE);
        float aspectratio = note.getAspectratio();
        if (aspectratio != 0) {
            // Clamp very tall or very wide images and mark them as long images
            if (aspectratio >= 2.1F) {
                aspectratio = 2.1F;
                holder.iv_note_is_long.setVisibility(View.VISIBLE);
            } else if (aspectratio <= 0.46F) {
                aspectratio = 0.46F;
                holder.iv_note_is_long.setVisibility(View.VISIBLE);
            } else {
                holder.iv_note_is_long.setVisibility(View.GONE);
            }
            // Height is width divided by the clamped ratio. With width 510, a ratio of 3.0 clamps
            // to 2.1 and gives 242, and a ratio of 0.3 clamps to 0.46 and gives 1108.
            lp.height = (int) (lp.width / aspectratio);
        }
        holder.mImageNote.setLayoutParams(lp);

        // The image is requested at the card's final pixel size, so the layout params must be set
        // before this call.
        ImageLoaderUtil.loadResizedDraweeImage(holder.mImageNote, note.getNailPath(), lp.width, lp.height);
        // When getAnon() is 0, the card shows the placeholder avatar, a grey anonymous label and
        // no crown. Otherwise it shows the author's photo, crown and nickname.
        if (note.getAnon() == 0) {
            holder.mImageAvatar.setImageResource(R.drawable.nml_avatar_small);
            holder.mTvAuthorNick.setTextColor(ScreenUtil.getColor(R.color.new_color_999999));
            holder.mTvAuthorNick.setText(ScreenUtil.getString(R.string.anonymous_users));
            holder.mImageVipCrown.setVisibility(View.INVISIBLE);
        } else {
            ImageLoaderUtil.setDraweeUri(holder.mImageAvatar, note.getNoteAuthorPhoto());
            if (UserInfoUtil.hasFrameId(note, 0)) {
                ViewGroup.LayoutParams lp1 = holder.mImageVipCrown.getLayoutParams();
                holder.mImageVipCrown.setVisibility(View.VISIBLE);
                VipCrownLoader.getInstance().showCrown(UserInfoUtil.getFrameId2(note, new int[]{0}), holder.mImageVipCrown);
                // The crown is sized from its frame id against a base of 24dp in two-column mode
                // or 15dp otherwise. It is kept square.
                lp1.width = ScreenUtil.getCrownSize(UserInfoUtil.getFrameId2(note, new int[]{0}), (ScreenUtil.getColumnCount() == 2 ? ScreenUtil.getDimen(R.dimen.new_dimen_24dp) : ScreenUtil.getDimen(R.dimen.new_dimen_15dp)));
                lp1.height = lp1.width;
                holder.mImageVipCrown.setLayoutParams(lp1);
            } else {
                holder.mImageVipCrown.setVisibility(View.INVISIBLE);
            }
            ScreenUtil.setNickColor(holder.mTvAuthorNick, note.getIsmember());
            holder.mTvAuthorNick.setText(UserInfoUtil.getNickname(note));
        }

        String votes = "";
        int votecount = note.getVotes();
        // Counts above 10000 are shortened. For example, 123456 becomes 123 by integer division,
        // then 12.3, then "12.3W", and 10001 becomes "1.0W". Exactly 10000 is shown in full.
        if (votecount > 10000) {
            // Show large counts in units of ten thousand with one decimal
            float d = (votecount /= 1000) / 10.0F;
            String votedoubleText = d + "";
            // Keeps the digits up to one place after the decimal point before appending the unit.
            votedoubleText = votedoubleText.substring(0, votedoubleText.lastIndexOf(".") + 2) + "W";
            votes = votedoubleText;
        }
        // votes is empty only when the count was not shortened, so the raw count is shown.
        votes = TextUtils.isEmpty(votes) ? votecount + "" : votes;

        holder.mTvNotePraise.setText(votes);
        holder.mTvNoteTitle.setText(note.getNoteTitle());

        if ("y".equalsIgnoreCase(note.getHaveVoice())) {
            holder.mImageVoice.setVisibility(View.VISIBLE);
        } else {
            holder.mImageVoice.setVisibility(View.INVISIBLE);
        }

        // Only the first matching badge is shown, in this order: note types 5/6, types 8/9, 3D,
        // then a price. Text is cleared on the image badges because a recycled holder may still
        // hold price text.
        if (note.getNoteType() == 5 || note.getNoteType() == 6) {
            holder.mTvNoteTag.setText("");
            holder.mTvNoteTag.setVisibility(View.VISIBLE);
            holder.mTvNoteTag.setBackgroundResource(R.drawable.jielong_mark);
        } else if (note.getNoteType() == 8 || note.getNoteType() == 9) {
            holder.mTvNoteTag.setText("");
            holder.mTvNoteTag.setVisibility(View.VISIBLE);
            holder.mTvNoteTag.setBackgroundResource(R.drawable.hehui_mark);
        } else if (note.is3D()) {
            holder.mTvNoteTag.setText("");
            holder.mTvNoteTag.setVisibility(View.VISIBLE);
            holder.mTvNoteTag.setBackgroundResource(R.drawable._3d_mark);
        } else if (note.getShowHuabaCoin() > 0) {
            holder.mTvNoteTag.setText("¥" + FormatUtil.formatCount(note.getShowHuabaCoin()));
            holder.mTvNoteTag.setVisibility(View.VISIBLE);
            holder.mTvNoteTag.setBackgroundResource(R.drawable.icon_bg_note_price);
        } else {
            holder.mTvNoteTag.setVisibility(View.INVISIBLE);
        }
        // The listener is set or cleared on every bind so a recycled view never keeps another
        // note's long-press.
        if (isAuthority) {
            holder.mImageNote.setOnLongClickListener(new MyLongClickListener(mContext, note.getNoteAuthorId(), note.getNoteTitle(),
                    note.getNoteId(), note.getBookid(), mClassId, note.getAppreid(), 1));
        } else {
            holder.mImageNote.setOnLongClickListener(null);
        }
        // One handler per bind carries this card's note, and it serves both the user area and the
        // vote count.
        NoteRecommendActionHandler actionHandler = new NoteRecommendActionHandler(mContext, holder, note, mClassId);
        holder.mRootUser.setOnClickListener(actionHandler);
        holder.mTvNotePraise.setOnClickListener(actionHandler);

        // The fragment is the shared click listener for images. It reads the item's position from
        // this tag to know which card was tapped.
        holder.mImageNote.setTag(position);
        holder.mImageNote.setOnClickListener(mFragment);
    }

    /**
     * Holds the card's views, looked up once per inflated layout. Both card layouts must define
     * every id used in initView.
     */
    public static class NoteRecommendHolder extends RecyclerView.ViewHolder {
        /**
         * 头像
         */
        public SimpleDraweeView mImageAvatar;
        /**
         * 图片
         */
        public SimpleDraweeView mImageNote;
        /**
         * 皇冠
         */
        public SimpleDraweeView mImageVipCrown;
        /**
         * 昵称
         */
        public TextView mTvAuthorNick;
        /**
         * 标题
         */
        public TextView mTvNoteTitle;
        /**
         * 赞数量
         */
        public TextView mTvNotePraise;
        /**
         * 标记
         */
        public TextView mTvNoteTag;
        /**
         * 语音标记
         */
        public View mImageVoice;
        /**
         * 用户区域
         */
        public View mRootUser;
        /**
         * 动画
         */
        public ImageView mImageAnim;
        /**
         * 动画文字
         */
        public TextView mTvAnim;

        public NoteRecommendHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * Long-image badge, shown by bindData only when the aspect ratio was clamped.
         */
        public ImageView iv_note_is_long;

        private void initView(View view) {
            mImageAvatar = (SimpleDraweeView) view.findViewById(R.id.iv_waterfall_avatar);
            mImageNote = (SimpleDraweeView) view.findViewById(R.id.iv_waterfall_item);
            mTvAuthorNick = (TextView) view.findViewById(R.id.tv_waterfall_nickname);
            iv_note_is_long = (ImageView) view.findViewById(R.id.iv_note_is_long);
            mImageVipCrown = (SimpleDraweeView) view.findViewById(R.id.image_vip_crown);
            mTvNoteTitle = (TextView) view.findViewById(R.id.tv_waterfall_title);
            mTvNotePraise = (TextView) view.findViewById(R.id.tv_waterfall_praise);
            mTvNoteTag = (TextView) view.findViewById(R.id.tv_waterfall_tag);
            mImageVoice = view.findViewById(R.id.image_sound_icon);
            mRootUser = view.findViewById(R.id.ll_item_user_info);
            mImageAnim = (ImageView) view.findViewById(R.id.iv_waterfall_anim);
            mTvAnim = (TextView) view.findViewById(R.id.tv_waterfall_anim);
        }
    }
}
