/*
 * Binds a list of BookBeanNew entries into grid cells whose image height follows each book's
 * aspect ratio, with a status mark or page tag and optional author info. getView reuses cells
 * through ViewHolder2 and attaches one ItemClickListener per bind. That listener opens the
 * profile, editor or viewer screens, toggles check state, or starts a flower vote. Votes report
 * back through PraiseCallback, which raises the bean's praise count on success and re-enables the
 * praise view after either success or failure. setDataSource replaces the list and
 * appendDataSource extends it, and both clear the refresh flag that getIsRefreshState reports.
 */
package com.lanberix.huabar.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.db.DbAdapter;
import app.util.VoteManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.AppendFlowerDialog;
import com.lanberix.huabar.pulltorefresh.base.adapter.HuaBaBaseAdapter;
import com.lanberix.huabar.ui.MyBookEditActivity;
import com.lanberix.huabar.ui.MyBookLookActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.huabar.view.ImageViewCatch;
import com.lanberix.huabar.view.MyLongClickListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 作品适配器
 */
public class WaterFallBookAdapter<T> extends HuaBaBaseAdapter<BookBeanNew> {
    public static final String TAG = "WaterFallBookAdapter";
    /**
     * Shared by all cells and overwritten on every bind, so it only ever holds the height computed
     * for the last bound item.
     */
    public int mHeight = UiUtils.getItemWidth();
    public boolean isCheckMode = false;
    /**
     * Column width less a 10dp margin; for example a 1080px screen, 2 columns and 10dp = 30px
     * gives 540 - 30 = 510.
     */
    public int width = 0;
    public LayoutInflater inflater;
    public int classid = 0;

    public int avatarSize = 80;

    public String mAvatarImageUrl = "";
    /**
     * Base for ratio-derived heights. It comes from getItemWidth, not from width, so the two may
     * differ.
     */
    public final int mImageWidth;
    public int showMode = 0;//0-显示状态标记，1-显示页数p数，2-都不显示
    public boolean pri = false;
    public Boolean isNeedAppendDataSource = false;
    public boolean isShowInfo; //是否显示用户信息

    public WaterFallBookAdapter(Context context, int classid, boolean isShowInfo, boolean isCheckMode, int showMode) {
        mContext = context;
        this.classid = classid;
        this.isShowInfo = isShowInfo;
        this.isCheckMode = isCheckMode;
        this.showMode = showMode;
        width = UiUtils.getScreenWidth() / UiUtils.getColumnCount() - UiUtils.getDimenPx(R.dimen.new_dimen_10dp);
        mHeight = width;
        mImageWidth = UiUtils.getItemWidth();
        inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        common();
    }

    /**
     * Converts avatarSize from dp to px in place, so calling this twice would scale it twice. pri
     * becomes true when either of two order ids is recorded as paid, and only then does getView
     * add a long-click handler to images.
     */
    private void common() {
        avatarSize = AppHelper.dpToPx(mContext, avatarSize);
        if (DbAdapter.getInstance(mContext).isOrderPaid("10101")
                || DbAdapter.getInstance(mContext).isOrderPaid("10001")) {
            pri = true;
        }
    }

    /**
     * Treats the ratio as width over height: with mImageWidth 500 and ratio 2.1 this gives (int)
     * 238.09 = 238. getView never passes zero here.
     */
    private int getImageHeight(float aspectratio) {
        return (int) (mImageWidth / aspectratio);
    }

    @Override
    public void appendDataSource(ArrayList<BookBeanNew> newData) {
        // Null or empty input returns before touching the refresh flag, so it keeps whatever
        // setRefreshState last set.
        if (newData == null || newData.size() == 0) {
            return;
        }
        isNeedAppendDataSource = false;
        dataSource.addAll(newData);
        notifyDataSetChanged();
    }

    public ArrayList<BookBeanNew> getData() {
        return dataSource;
    }

    /**
     * Reports the flag set by setRefreshState; appendDataSource (with data) and setDataSource
     * reset it to false.
     */
    public Boolean getIsRefreshState() {
        return isNeedAppendDataSource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is built only when a view is freshly inflated; recycled views carry theirs in
        // the view tag.
        ViewHolder2 holder = null;
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = inflater.inflate(R.layout.mybook_griditem, null);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.iv_waterfall_item);
            holder.mark = (ImageViewCatch) convertView.findViewById(R.id.iv_waterfall_mark);
            holder.title = (TextView) convertView.findViewById(R.id.tv_waterfall_title);
            holder.praise = (TextView) convertView.findViewById(R.id.tv_waterfall_praise);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_waterfall_avatar);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_waterfall_nickname);
            holder.animImage = (ImageView) convertView.findViewById(R.id.iv_waterfall_anim);
            holder.longMark = (ImageView) convertView.findViewById(R.id.iv_note_is_long);
            holder.animText = (TextView) convertView.findViewById(R.id.tv_waterfall_anim);
            holder.tag = (TextView) convertView.findViewById(R.id.tv_waterfall_tag);
            holder.userInfo = convertView.findViewById(R.id.ll_item_user_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // Reset before the range check so a recycled cell doesn't keep the previous item's long
        // marker.
        holder.longMark.setVisibility(View.GONE);
        // An out-of-range position returns the cell without rebinding it, so it still shows the
        // old item's content.
        if (position < 0 || position >= dataSource.size()) {
            return convertView;
        }
        BookBeanNew bbn = dataSource.get(position);
        holder.praise.setText(bbn.getPraise() + "");
        // Each status from 1 to 4 picks its own drawable; any other value sets a transparent one
        // so a recycled cell loses its old mark.
        int bookstatus = bbn.getBookstatus();
        switch (bookstatus) {
            case 1:
                holder.mark.setImageResource(R.drawable.book_mark_reviewed);
                break;
            case 2:
                holder.mark.setImageResource(R.drawable.book_mark_back);
                break;
            case 3:
                holder.mark.setImageResource(R.drawable.book_mark_reviewing);
                break;
            case 4:
                holder.mark.setImageResource(R.drawable.book_mark_draft);
                break;
            default:
                holder.mark.setImageResource(R.drawable.transparent);
                break;
        }
        // Mode 1 shows e.g. "12p" when pageNum is 0 or more, so 0 shows "0p". A showMode outside 0
        // to 2 leaves both views as the recycled cell had them.
        switch (showMode) {
            case 0:
                holder.mark.setVisibility(View.VISIBLE);
                holder.tag.setVisibility(View.INVISIBLE);
                break;
            case 1:
                if (bbn.getPageNum() >= 0) {//页数有效时显示P数
                    holder.mark.setVisibility(View.INVISIBLE);
                    holder.tag.setVisibility(View.VISIBLE);
                    holder.tag.setText(bbn.getPageNum() + "p");
                } else {
                    holder.mark.setVisibility(View.INVISIBLE);
                    holder.tag.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                holder.mark.setVisibility(View.INVISIBLE);
                holder.tag.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        if (!isShowInfo) {
            holder.userInfo.setVisibility(View.GONE);
        } else {
            holder.userInfo.setVisibility(View.VISIBLE);
        }
        ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
        float aspectratio = bbn.getAspectratio();
        // Ratios are clamped to [0.46, 2.1] and the long marker is shown when clamping happens. A
        // zero ratio falls back to the column width.
        if (aspectratio != 0) {
            // A negative ratio also takes the lower branch and is clamped to 0.46, so the division
            // never sees a value at or below zero.
            if (aspectratio >= 2.1f) {
                holder.longMark.setVisibility(View.VISIBLE);
                aspectratio = 2.1f;
            } else if (aspectratio <= 0.46f) {
                holder.longMark.setVisibility(View.VISIBLE);
                aspectratio = 0.46f;
            } else {
                holder.longMark.setVisibility(View.GONE);
            }
            // Example: ratio 3.0 is clamped to 2.1, and with mImageWidth 500 the height is 238.
            mHeight = getImageHeight(aspectratio);
        } else {
            // Zero ratio gives a square cell of the column width.
            mHeight = width;
        }
        lp.width = width;
        lp.height = mHeight;
        holder.image.setLayoutParams(lp);
        ImageUtils.setDraweeUri(holder.image, bbn.getUrl());
        holder.title.setText(bbn.getTitle());
        holder.nickname.setText(bbn.getNickname());
        ImageUtils.setDraweeUri(holder.avatar, bbn.getFaceurl());
        // A new listener each bind captures the position and bean current at bind time, replacing
        // the one left on a recycled view.
        ItemClickListener listener = new ItemClickListener(position, holder.praise, holder.animImage, holder.animText);
        holder.userInfo.setOnClickListener(listener);
        holder.praise.setOnClickListener(listener);
        holder.image.setOnClickListener(listener);
        // The long-click handler is only ever added here, never removed, and only while pri is
        // true.
        if (pri) {
            holder.image.setOnLongClickListener(new MyLongClickListener(mContext, bbn.getJid(), bbn.getTitle(), bbn.getNoteid(),
                    bbn.getBookid(), classid, 0, 0));
        }
        return convertView;
    }

    public boolean isCheckMode() {
        return isCheckMode;
    }

    @Override
    public BookBeanNew getLastObject() {
        // Returns null for an empty list instead of throwing.
        if (dataSource.size() == 0) {
            return null;
        } else {
            return dataSource.get(dataSource.size() - 1);
        }
    }

    class ViewHolder2 {
        public SimpleDraweeView image, avatar;
        public ImageViewCatch mark;
        public ImageView animImage, longMark;
        public TextView animText, title, praise, nickname, tag;
        public View userInfo;
    }

    /**
     * One instance serves the user-info area, the praise count and the image, and dispatches on
     * the clicked view's id.
     */
    class ItemClickListener implements View.OnClickListener {
        public int position = 0;
        public BookBeanNew bookBean;
        public TextView praiseView;
        public ImageView animView;
        public TextView animText;

        public ItemClickListener(int position, TextView praiseView, ImageView animView, TextView animText) {
            this.position = position;
            // Reads the bean once at construction, which is safe because getView only builds this
            // after its range check.
            bookBean = dataSource.get(position);
            this.praiseView = praiseView;
            this.animView = animView;
            this.animText = animText;
        }

        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.ll_item_user_info://头像或昵称
                    intent = new Intent(mContext, PersonalInfoActivity.class);
                    intent.putExtra("jid", bookBean.getJid());
                    mContext.startActivity(intent);
                    break;
                case R.id.tv_waterfall_praise:
                    // Skips the vote when the registration isn't outdated and openAccountRemind
                    // returns true.
                    if (!AppUtils.isRegisterVersionOutdated() && AppUtils.openAccountRemind(mContext)) {
                        return;
                    }
                    // Stays disabled until PraiseCallback re-enables it on success or failure,
                    // blocking repeat votes while one is pending.
                    praiseView.setClickable(false);
                    AppUtils.sendFlowerGift(false, new PraiseCallback(bookBean, praiseView, animView, animText),
                            bookBean.getBookid(), bookBean.getTitle(), bookBean.getBookstatus(), bookBean.getJid(), null);
                    break;
                case R.id.iv_waterfall_item:
                    if (isCheckMode) {
                        // In check mode an image tap only flips the item's checked flag and
                        // redraws the whole list; no screen opens.
                        dataSource.get(position).setChecked(!dataSource.get(position).isChecked());
                        notifyDataSetChanged();
                    } else {
                        // Status 4 opens the editor for a result with request code 6. This casts
                        // mContext to Activity, so this path needs the adapter built with an
                        // Activity.
                        if (bookBean.getBookstatus() == 4) {
                            intent = new Intent(mContext, MyBookEditActivity.class);
                            intent.putExtra("bookid", bookBean.getBookid());
                            intent.putExtra("booktype", 3);
                            intent.putExtra("bookname", bookBean.getTitle());
                            ((Activity) mContext).startActivityForResult(intent, 6);
                            return;
                        }
                        intent = new Intent(mContext, MyBookLookActivity.class);
                        // The calling context's simple class name is passed so the viewer knows
                        // where it was opened from.
                        intent.putExtra("come_from", mContext.getClass().getSimpleName());
                        intent.putExtra("noteId", bookBean.getBookid());
                        intent.putExtra("booktype", 2);
                        mContext.startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the result of the initial gift request and, since sendGiftByGrade and voteFlower
     * pass it back in, later results as well.
     */
    class PraiseCallback implements ResultCallback, AppendFlowerDialog.OnAppendFlowerListener {
        public BookBeanNew bookBean;
        public TextView praiseView;
        public ImageView markView;
        public TextView countView;

        public PraiseCallback(BookBeanNew bookBean, TextView praiseView, ImageView markView, TextView countView) {
            this.bookBean = bookBean;
            this.praiseView = praiseView;
            this.markView = markView;
            this.countView = countView;
        }

        /**
         * Sends a book vote with the fixed value 5 and the flower count converted to text,
         * reporting back to this same callback.
         */
        public final void voteFlower(int text) {
            HttpManager.getInstance().sendBookVote(PraiseCallback.this, AppUtils.getAccountUsername(), bookBean.getJid(), bookBean.getBookid()
                    , 5, text + "", AppUtils.getDisplayName(), bookBean.getTitle(), "", null);
        }

        @Override
        public void onAppendFlower(int flowerCount) {
            voteFlower(flowerCount);
        }

        @Override
        public void onSuccess(Object result, String msg) {
            if (result != null) {
                // An int[] needs at least three elements; elements 1 and 2 are added to the praise
                // count, e.g. {x, 2, 3} adds 5.
                if (result instanceof int[]) {
                    int[] flowerData = (int[]) result;
                    int freenum = flowerData[1];
                    int buynum = flowerData[2];
                    bookBean.setPraise(bookBean.getPraise() + freenum + buynum);
                    VoteManager.getInstance().handleVoteResult(result, praiseView, markView, countView);
                } else if (result instanceof HashMap) {
                    // code, num, type and buynum must be present as Integers because they are
                    // unboxed; only actionnum may be absent.
                    HashMap<String, Object> data = (HashMap<String, Object>) result;
                    int code = (Integer) data.get("code");
                    int num = (Integer) data.get("num");
                    int type = (Integer) data.get("type");
                    int buynum = (Integer) data.get("buynum");
                    Integer actionnum = (Integer) data.get("actionnum");
                    // The count rises only when code is 1 and actionnum is present.
                    if (code == 1 && actionnum != null) {
                        bookBean.setPraise(bookBean.getPraise() + actionnum);
                    }
                    VoteManager.getInstance().handleVoteResult(result, praiseView, markView, countView);
                    AppUtils.sendGiftByGrade(mContext, false, this, type, num, buynum, bookBean.getJid(), bookBean.getBookid(), bookBean.getTitle(), 0, null);
                }
            }
            // Runs for any result, including null or an unrecognised type, so the praise view is
            // always re-enabled.
            praiseView.setClickable(true);
        }

        @Override
        public void onFailure(Object result, String msg) {
            praiseView.setClickable(true);
            UiUtils.showShortToastRes(R.string.vote_flower_failed);
        }

        @Override
        public void onExchangeFlower(int isSuccess, int type) {

        }
    }

    public void setAvatarImageUrl(String imageUrl) {
        mAvatarImageUrl = imageUrl;
    }

    /**
     * Only stores the flag; cells already shown are not redrawn, but the next image tap reads the
     * new value.
     */
    public void setCheckMode(boolean isCheckMode) {
        this.isCheckMode = isCheckMode;
    }

    @Override
    public void setDataSource(ArrayList<BookBeanNew> dataSource) {
        // Null input keeps the current list; an empty one clears it. Nothing is redrawn here, so
        // the caller must call notifyDataSetChanged.
        if (dataSource == null) {
            return;
        }
        // Reset before copying, so a following getIsRefreshState reports false.
        isNeedAppendDataSource = false;
        this.dataSource.clear();
        this.dataSource.addAll(dataSource);
    }

    /**
     * The flag is only stored and reported back; appendDataSource and setDataSource clear it.
     */
    public void setRefreshState(Boolean need) {
        this.isNeedAppendDataSource = need;
    }

    public void clear() {

    }
}
