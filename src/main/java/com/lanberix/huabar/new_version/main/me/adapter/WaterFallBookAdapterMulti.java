/*
 * Renders books in a waterfall grid, giving each cell a cover sized from the book's aspect ratio,
 * a status mark or page count chosen by the display mode, and click handling. Each bind creates
 * one MyOnclickListener, which serves the cover, the praise count and the user-info area. The
 * cover toggles the checked state in check mode, or otherwise opens an editor for drafts or a
 * viewer for other books. The praise count sends a flower through CommonUtil.flower with a
 * MyResultCallback, which updates the book's praise total and makes the count clickable again. The
 * inherited dataSource list is shared by getView, the listeners and the callbacks, so changing it
 * changes what every later bind and click sees.
 */
package com.lanberix.huabar.new_version.main.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.db.DBAdapter;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.FlowerManager;
import com.lanberix.huabar.new_version.utils.ImageUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.new_version.view.AppendFlowerDialog;
import com.lanberix.huabar.ui.MyBookEditActivity;
import com.lanberix.huabar.ui.MyBookLookActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.utils.SoundsMgr;
import com.lanberix.huabar.view.ImageViewCatch;
import com.lanberix.huabar.view.MyLongClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class WaterFallBookAdapterMulti<T> extends com.lanberix.huabar.adapter.WaterFallBookAdapter<BookBeanNew> {
    private static final String TAG = "WaterFallBookAdapter";
    private boolean isCheckMode = false;
    private int width = 0;
    private int classid = 0;
    private int avatarSize = 80;
    private String mAvatarImageUrl = "";
    private int showMode = 0;
    /**
     * Set once in common(), true when either privilege is open; getView adds the long-press
     * listener only when this is true.
     */
    boolean pri = false;
    /**
     * Set by setRefreshState and reset to false whenever setDataSource or appendDataSource accepts
     * a non-empty list.
     */
    private Boolean isNeedAppendDataSource = false;

    SoundsMgr soundsMgr;

    private boolean isShowInfo;// 是否显示素材的用户名和头像

    private LayoutInflater inflater;

    public WaterFallBookAdapterMulti(Context cotext, int classid, boolean isShowInfo, boolean isCheckMode, int showMode) {
        super(cotext, classid, isShowInfo, isCheckMode, showMode);
        mContext = cotext;
        this.classid = classid;
        this.isShowInfo = isShowInfo;
        this.isCheckMode = isCheckMode;
        this.showMode = showMode;
        // Kept for the adapter's lifetime and released only in clear().
        soundsMgr = new SoundsMgr(cotext, 1);
        // Cell width is the screen width split by the column count, less 8dp of spacing. For
        // example, a 1080px screen with 3 columns and 8dp = 24px gives 360 - 24 = 336.
        width = UiUtil.getScreenWidth() / UiUtil.getDynamicallyWaterfallColumnsCount() - UiUtil.getDimen(R.dimen.new_dimen_8dp);
        // Covers start square.
        mHeight = width;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Must run after mContext is set, because it reads density and privileges through
        // mContext.
        common();
    }

    private void common() {
        // Converts 80dp to pixels for the current screen density.
        avatarSize = PGUtil.dip2px(mContext, 80);
        if (DBAdapter.getInstance(mContext).isPrivilegeOpened("10101")
                || DBAdapter.getInstance(mContext).isPrivilegeOpened("10001")) {
            pri = true;
        }
    }

    @Override
    public boolean isCheckMode() {
        return isCheckMode;
    }

    @Override
    public void setCheckMode(boolean isCheckMode) {
        this.isCheckMode = isCheckMode;
    }

    @Override
    public ArrayList<BookBeanNew> getData() {
        // Returns the adapter's own list rather than a copy, so a caller's changes show up in the
        // next getView.
        return dataSource;
    }

    @Override
    public void setDataSource(ArrayList<BookBeanNew> data) {
        // Null or empty input is ignored, so the old rows and the refresh flag stay as they were.
        if (data == null || data.size() == 0)
            return;
        isNeedAppendDataSource = false;
        // Unlike appendDataSource, this does not call notifyDataSetChanged, so the caller must
        // trigger the redraw.
        dataSource.clear();
        dataSource.addAll(data);
    }

    @Override
    public void appendDataSource(ArrayList<BookBeanNew> data) {
        if (data == null || data.size() == 0)
            return;
        isNeedAppendDataSource = false;
        dataSource.addAll(data);
        // Appending keeps the existing rows and then redraws, which fits loading the next page.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled views reuse the holder stored in their tag, so findViewById runs only once per
        // inflated cell.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mybook_griditem_multi, null);
            holder.mImageBook = (SimpleDraweeView) convertView.findViewById(R.id.iv_waterfall_item);
            holder.mImageBookMark = (ImageViewCatch) convertView.findViewById(R.id.iv_waterfall_mark);
            holder.mTvBookTitle = (TextView) convertView.findViewById(R.id.tv_waterfall_title);
            holder.mTvBookPraise = (TextView) convertView.findViewById(R.id.tv_waterfall_praise);
            holder.mImageAvatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_waterfall_avatar);
            holder.mTvNickname = (TextView) convertView.findViewById(R.id.tv_waterfall_nickname);
            holder.iv_note_is_long = (ImageView) convertView.findViewById(R.id.iv_note_is_long);
            holder.mImageAnim = (ImageView) convertView.findViewById(R.id.iv_waterfall_anim);
            holder.mTvAnim = (TextView) convertView.findViewById(R.id.tv_waterfall_anim);
            holder.mTvBookTag = (TextView) convertView.findViewById(R.id.tv_waterfall_tag);
            holder.mUserInfoView = convertView.findViewById(R.id.ll_item_user_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An out-of-range position returns the view untouched, and a recycled view keeps its
        // previous content.
        if (position >= 0 && position < dataSource.size()) {
            BookBeanNew info = dataSource.get(position);
            holder.mTvBookPraise.setText("" + info.getPraise());
            // Status values 1 to 4 each pick a mark drawable. Any other value sets a transparent
            // image, so a recycled cell does not keep an old mark.
            switch (info.getBookstatus()) {
                case 1:
                    holder.mImageBookMark.setImageResource(R.drawable.book_mark_reviewed);
                    break;
                case 2:
                    holder.mImageBookMark.setImageResource(R.drawable.book_mark_back);
                    break;
                case 3:
                    holder.mImageBookMark.setImageResource(R.drawable.book_mark_reviewing);
                    break;
                case 4:
                    holder.mImageBookMark.setImageResource(R.drawable.book_mark_draft);
                    break;
                default:
                    holder.mImageBookMark.setImageResource(R.drawable.transparent);
                    break;
            }
            // Mode 0 shows the status mark, mode 1 shows the page count as a tag (for example
            // "12p"), and mode 2 shows neither. Any other mode leaves the visibility the recycled
            // view already had.
            switch (showMode) {
                case 0:
                    holder.mImageBookMark.setVisibility(View.VISIBLE);
                    holder.mTvBookTag.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    // A negative page count hides both the tag and the mark.
                    if (info.getPageNum() >= 0) {
                        holder.mImageBookMark.setVisibility(View.INVISIBLE);
                        holder.mTvBookTag.setVisibility(View.VISIBLE);
                        holder.mTvBookTag.setText(info.getPageNum() + "p");
                    } else {
                        holder.mImageBookMark.setVisibility(View.INVISIBLE);
                        holder.mTvBookTag.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 2:
                    holder.mImageBookMark.setVisibility(View.INVISIBLE);
                    holder.mTvBookTag.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
            if (!isShowInfo) {
                holder.mUserInfoView.setVisibility(View.GONE);
            } else {
                holder.mUserInfoView.setVisibility(View.VISIBLE);
            }
            ViewGroup.LayoutParams layoutParams = holder.mImageBook.getLayoutParams();
            float asp = info.getAspectratio();
            // A ratio of 0 gives a square cover.
            if (asp != 0) {
                // Ratios are clamped to 0.46..2.1. For example, with width 336, a ratio of 3.0
                // becomes 2.1 and gives a height of 160. Clamped ratios show the long-image mark
                // and unclamped ones hide it.
                if (asp >= 2.1f) {
                    asp = 2.1f;
                    holder.iv_note_is_long.setVisibility(View.VISIBLE);
                } else if (asp <= 0.46f) {
                    asp = 0.46f;
                    holder.iv_note_is_long.setVisibility(View.VISIBLE);
                } else {
                    //不是长图
                    holder.iv_note_is_long.setVisibility(View.GONE);
                }
                // getImageHeight divides the width by the ratio. For example, 336 / 0.46 truncates
                // to 730.
                mHeight = getImageHeight(asp);
            } else {
                // A zero ratio falls back to a square cover, as the constructor does.
                mHeight = width;
                holder.iv_note_is_long.setVisibility(View.GONE);
            }
            // The width and height are set on every bind because recycled cells carry the size of
            // whatever book they showed before.
            layoutParams.width = width;
            layoutParams.height = mHeight;
            holder.mImageBook.setLayoutParams(layoutParams);

            ImageUtil.loadImageWithFresco(holder.mImageBook, info.getUrl());

            holder.mTvBookTitle.setText(info.getTitle());
            holder.mTvNickname.setText(info.getNickname());
            ImageUtil.loadImageWithFresco(holder.mImageAvatar, info.getFaceurl());
            // A new listener is made for each bind, so it captures this position and this row's
            // book at bind time.
            MyOnclickListener mListener = new MyOnclickListener(position, holder.mTvBookPraise, holder.mImageAnim, holder.mTvAnim);
            holder.mUserInfoView.setOnClickListener(mListener);
            holder.mTvBookPraise.setOnClickListener(mListener);

            holder.mImageBook.setOnClickListener(mListener);
            // When no privilege is open, no long-press listener is attached here.
            if (pri)
                holder.mImageBook.setOnLongClickListener(new MyLongClickListener(mContext, info.getJid(), info.getTitle(), info.getNoteid(), info.getBookid(),
                        classid, 0, 0));

        }
        return convertView;
    }

    @Override
    public void clear() {
        // Only releases the sound manager; the data list is left as it is.
        if (soundsMgr != null)
            soundsMgr.close();
    }

    @Override
    public BookBeanNew getLastObject() {
        // Returns null for an empty list, otherwise the most recently appended book.
        return dataSource.size() == 0 ? null : dataSource.get(dataSource.size() - 1);
    }

    @Override
    public void setRefreshState(Boolean flag) {
        isNeedAppendDataSource = flag;
    }

    @Override
    public Boolean getIsRefreshState() {
        return isNeedAppendDataSource;
    }


    @Override
    public void setAvatarImageUrl(String mAvatarImageUrl) {
        // Stored but not read by any code in this class.
        this.mAvatarImageUrl = mAvatarImageUrl;
    }

    /**
     * Caches the child views of one cell, held in the cell's tag.
     */
    class ViewHolder {
        SimpleDraweeView mImageBook;
        ImageViewCatch mImageBookMark;
        TextView mTvBookTitle;
        TextView mTvBookPraise;
        SimpleDraweeView mImageAvatar;
        TextView mTvNickname;
        ImageView iv_note_is_long;
        ImageView mImageAnim;
        TextView mTvAnim;
        TextView mTvBookTag;
        View mUserInfoView;
    }

    /**
     * Holds the last computed cover height and is overwritten by every bind, so it describes only
     * the most recent row.
     */
    private int mHeight;

    private int getImageHeight(float ratio) {
        // The int cast truncates. For example, 336 / 2.1 = 160.
        return (int) (width / ratio);
    }

    class MyOnclickListener implements View.OnClickListener {

        private BookBeanNew info;
        private int position;
        private TextView flowerView;
        private ImageView animView;
        private TextView animText;

        public MyOnclickListener(int position, TextView iv, ImageView animView, TextView animText) {
            this.position = position;
            // The book is read once here; the check-mode branch of onClick reads by position
            // instead.
            info = dataSource.get(position);
            this.flowerView = iv;
            this.animView = animView;
            this.animText = animText;
        }


        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id, since one listener instance is attached to
            // three views.
            switch (v.getId()) {
                case R.id.iv_waterfall_item:
                    if (isCheckMode) {
                        // Flips the checked flag on the shared list and redraws, so the cell
                        // reflects its new state.
                        dataSource.get(position).setChecked(!dataSource.get(position).isChecked());
                        notifyDataSetChanged();
                    } else {
                        Intent intent;
                        // Status 4 (draft) opens the editor with booktype 3 and the title. Any
                        // other status opens the viewer with booktype 2, the book id as noteId and
                        // the calling context's simple class name.
                        if (info.getBookstatus() == 4) {
                            intent = new Intent(mContext, MyBookEditActivity.class);
                            intent.putExtra("bookid", info.getBookid());
                            intent.putExtra("booktype", 3);
                            intent.putExtra("bookname", info.getTitle());
                        } else {
                            intent = new Intent(mContext, MyBookLookActivity.class);
                            intent.putExtra("come_from", mContext.getClass().getSimpleName());
                            intent.putExtra("noteId", info.getBookid());
                            intent.putExtra("booktype", 2);

                        }
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.tv_waterfall_praise:
                    // Disabled until MyResultCallback re-enables it in onSuccess or onFailure,
                    // which blocks repeat taps while the request is pending.
                    flowerView.setClickable(false);
                    CommonUtil.flower(false,
                            new WaterFallBookAdapterMulti.MyResultCallback(info, flowerView, animView, animText),
                            info.getBookid(), info.getTitle(), info.getBookstatus(), info.getJid(), null);
                    break;
                case R.id.ll_item_user_info:
                    Intent i = new Intent(mContext, PersonalInfoActivity.class);
                    i.putExtra("jid", info.getJid());
                    mContext.startActivity(i);
                    break;
            }
        }

    }

    /**
     * Receives the flower result for one book and its views. It is also the listener for the
     * extra-flower step that CommonUtil.appendFlower starts.
     */
    class MyResultCallback implements ResultCallback, AppendFlowerDialog.OnAppendFlowerListener {
        private BookBeanNew info;
        private TextView flowerView;
        private ImageView animView;
        private TextView animText;

        private MyResultCallback(BookBeanNew info, TextView view, ImageView animView, TextView animText) {
            this.info = info;
            flowerView = view;
            this.animView = animView;
            this.animText = animText;
        }

        @Override
        public void onSuccess(Object obj, String type) {
            // Two result shapes are handled: an int array, and a HashMap of codes and counts. Any
            // other shape, or null, only re-enables the view.
            if (obj != null) {
                if (obj instanceof int[]) {
                    int[] result = (int[]) obj;
                    // Indexes 1 and 2 are both added to the praise total. For example, {x, 2, 3}
                    // raises a praise of 10 to 15.
                    int exchangeCount = result[1], pointCount = result[2];
                    info.setPraise(info.getPraise() + exchangeCount + pointCount);
                    FlowerManager.getInstance().flowerSuccess(obj, flowerView, animView, animText);
                } else if (obj instanceof HashMap) {
                    HashMap<String, Integer> map = (HashMap<String, Integer>) obj;
                    int result = map.get("code"), num = map.get("num"), action = map.get("type"), buyNum = map.get("buynum");
                    // actionnum is read as an Integer so that it may be absent. Praise grows only
                    // when code is 1 and actionnum is present.
                    Integer actionNum = map.get("actionnum");
                    if (result == 1 && actionNum != null) {
                        info.setPraise(info.getPraise() + actionNum);
                    }
                    FlowerManager.getInstance().flowerSuccess(obj, flowerView, animView, animText);
                    // This callback is passed as the append-flower listener, so a chosen count
                    // reaches onAppendFlower and then actionBook.
                    CommonUtil.appendFlower(mContext, false, this, action, num, buyNum, info.getJid(), info.getBookid(), info.getTitle(), 0, null);
                }
            }
            // Reached on every success path, including a null result.
            flowerView.setClickable(true);
        }

        @Override
        public void onFailure(Object obj, String type) {
            flowerView.setClickable(true);
            // The praise count is left unchanged on failure; only the toast reports it.
            UiUtil.showToast(R.string.vote_flower_failed);
        }

        @Override
        public void onExchangeFlower(int pointCount, int exchangeCount) {
        }

        @Override
        public void onAppendFlower(int count) {
            // Forwards the count chosen in the append step to actionBook.
            actionBook(count);
        }

        private void actionBook(int count) {
            // Sends action type 5 with the count as a string, from the local user to the book's
            // owner. This object is passed as the request callback.
            HttpManager.getInstance().actionBook(this, CommonUtil.getLocalUserJid(), info.getJid(), info.getBookid(), 5, count + "", CommonUtil.getNickName(), info.getTitle(), "", null);
        }
    }
}
