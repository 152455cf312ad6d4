/*
 * Binds a list of BookBeanNew entries into recycled grid item views. Each cover is sized to one
 * column's width and the entry's aspect ratio, and each item shows a status mark or a page tag
 * plus optional user info. Data comes in through setDataSource (replace) or appendDataSource (add
 * and redraw), and getView reads the shared dataSource by position. Every bind attaches a fresh
 * ItemClickListener. Its praise tap sends a flower gift with a VoteCallback, which raises the
 * book's praise count and makes the praise view clickable again. The isNeedAppendDataSource flag
 * is set through setRefreshState and reset by both data setters.
 */
package com.lanberix.huabar.new_version.main.me.adapter.multi;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.db.DbAdapter;
import app.net.request.HttpManager;
import app.util2.AppHelper;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util.VoteManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.WaterFallBookAdapter;
import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.AppendFlowerDialog;
import com.lanberix.huabar.ui.MyBookEditActivity;
import com.lanberix.huabar.ui.MyBookLookActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.huabar.view.ImageViewCatch;
import com.lanberix.huabar.view.MyLongClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class WaterFallBookAdapterMulti<T> extends WaterFallBookAdapter<BookBeanNew> {

    public static final String TAG = "WaterFallBookAdapter";
    /**
     * When true, cover taps flip the item's checked flag and redraw instead of opening a screen.
     */
    public boolean isCheckMode = false;
    /**
     * Cover width in pixels, computed once in the constructor and shared by every item.
     */
    public int width = 0;
    public int classid = 0;
    /**
     * Scratch value overwritten for each item in getView; it holds only the height of the item
     * bound last.
     */
    public int mHeight;
    public LayoutInflater inflater;
    /**
     * Replaced in common() by 80dp converted to pixels.
     */
    public int avatarSize = 80;
    public String mAvatarImageUrl = "";
    /**
     * 0 shows the status mark, 1 shows the page-count tag and 2 hides both. Any other value leaves
     * the visibility the recycled view already had.
     */
    public int showMode = 0;
    /**
     * Decided once at construction; when true, covers get a long-click listener.
     */
    public boolean pri = false;

    public Boolean isNeedAppendDataSource = false;//当滑动到底刷新的时候是否需要将新获取到的数据添加到数据源后面
    public boolean isShowInfo;

    public WaterFallBookAdapterMulti(Context context, int classid, boolean isShowInfo, boolean isCheckMode, int showMode) {
        super(context, classid, isShowInfo, isCheckMode, showMode);
        this.mContext = context;
        this.classid = classid;
        this.isShowInfo = isShowInfo;
        this.isCheckMode = isCheckMode;
        this.showMode = showMode;
        // Integer division, then an 8dp margin is subtracted. For example, a 1080px screen with 2
        // columns and an 8dp margin of 24px gives 540 - 24 = 516.
        width = UiUtils.getScreenWidth() / UiUtils.getColumnCount() - UiUtils.getDimenPx(R.dimen.new_dimen_8dp);
        mHeight = width;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Must run after mContext is assigned, since both the dp conversion and the database
        // lookup use it.
        common();
    }

    private void common() {
        avatarSize = AppHelper.dpToPx(mContext, 80.0f);
        // Either of two order ids reported as paid enables pri. It is checked only here, so a
        // change after construction doesn't reach this adapter.
        if (DbAdapter.getInstance(mContext).isOrderPaid("10101") ||
                DbAdapter.getInstance(mContext).isOrderPaid("10001")) {
            pri = true;
        }
    }

    /**
     * The ratio is width over height, and the result is truncated; width 300 with ratio 1.5 gives
     * 200.
     */
    private int getImageHeight(float aspectRatio) {
        return (int) (width / aspectRatio);
    }

    @Override
    public void appendDataSource(ArrayList<BookBeanNew> dataSource) {
        // Null or empty input returns early, so the refresh flag is not reset and no redraw
        // happens.
        if (dataSource == null || dataSource.size() == 0) {
            return;
        }
        isNeedAppendDataSource = false;
        this.dataSource.addAll(dataSource);
        this.notifyDataSetChanged();
    }

    @Override
    public void clear() {
    }

    @Override
    public ArrayList<BookBeanNew> getData() {
        // Returns the live list, so changes made through it show up on the next bind.
        return dataSource;
    }

    @Override
    public Boolean getIsRefreshState() {
        return isNeedAppendDataSource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        // New views are inflated once, and their child views are cached in a holder stored as the
        // view's tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = inflater.inflate(R.layout.mybook_griditem_multi,
                    null);
            holder.cover = (SimpleDraweeView) convertView.findViewById(R.id.iv_waterfall_item);
            holder.mark = (ImageViewCatch) convertView.findViewById(R.id.iv_waterfall_mark);
            holder.title = (TextView) convertView.findViewById(R.id.tv_waterfall_title);
            holder.praise = (TextView) convertView.findViewById(R.id.tv_waterfall_praise);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_waterfall_avatar);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_waterfall_nickname);
            holder.longIcon = (ImageView) convertView.findViewById(R.id.iv_note_is_long);
            holder.animImage = (ImageView) convertView.findViewById(R.id.iv_waterfall_anim);
            holder.animText = (TextView) convertView.findViewById(R.id.tv_waterfall_anim);
            holder.tag = (TextView) convertView.findViewById(R.id.tv_waterfall_tag);
            holder.userInfo = convertView.findViewById(R.id.ll_item_user_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // An out-of-range position returns the view without rebinding, so it keeps the previous
        // item's content.
        if (position < 0 || position >= dataSource.size()) {
            return convertView;
        }
        BookBeanNew bbn = dataSource.get(position);
        holder.praise.setText("" + bbn.getPraise());
        // Status 1 to 4 pick a mark drawable and anything else shows a transparent one. Status 4
        // also sends cover taps to the editor.
        switch (bbn.getBookstatus()) {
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
        switch (showMode) {
            case 0:
                holder.mark.setVisibility(View.VISIBLE);
                holder.tag.setVisibility(View.INVISIBLE);
                break;
            case 1:
                // A page count of 0 still shows "0p"; only negative counts hide the tag.
                if (bbn.getPageNum() >= 0) {
                    holder.mark.setVisibility(View.INVISIBLE);
                    holder.tag.setVisibility(View.VISIBLE);
                    holder.tag.setText(bbn.getPageNum() + "p");
                } else { // 显示页数 ,如果页数为负数 则隐藏
                    holder.mark.setVisibility(View.INVISIBLE);
                    holder.tag.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                holder.mark.setVisibility(View.INVISIBLE);
                holder.tag.setVisibility(View.INVISIBLE);
                break;
        }
        if (!isShowInfo) {
            holder.userInfo.setVisibility(View.GONE);
        } else {
            holder.userInfo.setVisibility(View.VISIBLE);
        }
        // Size is reset on every bind because a recycled view still carries the previous item's
        // dimensions.
        ViewGroup.LayoutParams listParams = holder.cover.getLayoutParams();
        float aspectratio = bbn.getAspectratio();
        // Clamps the ratio to 0.46–2.1 so very wide or very tall covers keep a bounded height.
        // With width 300, a ratio of 2.5 becomes 2.1 and gives a height of 142, and 0.3 becomes
        // 0.46 and gives 652. A ratio of 0 gives width (a square cover).
        if (aspectratio != 0) {
            if (aspectratio >= 2.1f) {
                aspectratio = 2.1f;
                holder.longIcon.setVisibility(View.VISIBLE);
            } else if (aspectratio <= 0.46f) {
                aspectratio = 0.46f;
                holder.longIcon.setVisibility(View.VISIBLE);
            } else {
                holder.longIcon.setVisibility(View.GONE);
            }
            mHeight = getImageHeight(aspectratio);
        } else {
            mHeight = width;
        }
        listParams.width = width;
        listParams.height = mHeight;
        holder.cover.setLayoutParams(listParams);
        ImageUtils.setDraweeUri(holder.cover, bbn.getUrl());
        holder.title.setText(bbn.getTitle());
        holder.nickname.setText(bbn.getNickname());
        ImageUtils.setDraweeUri(holder.avatar, bbn.getFaceurl());

        // A new listener is built per bind, so a recycled view always acts on its current item.
        // animImage and animText are handed in as the mark and info views.
        WaterFallBookAdapterMulti.ItemClickListener itemClickListener =
                new WaterFallBookAdapterMulti.ItemClickListener(position, holder.praise, holder.animImage, holder.animText);
        holder.userInfo.setOnClickListener(itemClickListener);
        holder.praise.setOnClickListener(itemClickListener);
        holder.cover.setOnClickListener(itemClickListener);
        // pri is fixed for the adapter, so either every cover gets this long-click listener or
        // none does.
        if (pri) {
            holder.cover.setOnLongClickListener(new MyLongClickListener(mContext, bbn.getJid(), bbn.getTitle(), bbn.getNoteid(), bbn.getBookid(), classid, 0, 0));
        }
        return convertView;
    }

    @Override
    public boolean isCheckMode() {
        return this.isCheckMode;
    }

    @Override
    public void setAvatarImageUrl(String url) {
        this.mAvatarImageUrl = url;
    }


    @Override
    public void setCheckMode(boolean isCheck) {
        this.isCheckMode = isCheck;
    }

    @Override
    public void setDataSource(ArrayList<BookBeanNew> dataSource) {
        // Null is ignored. Unlike appendDataSource, this doesn't call notifyDataSetChanged.
        if (dataSource == null) {
            return;
        }
        isNeedAppendDataSource = false;
        this.dataSource.clear();
        this.dataSource.addAll(dataSource);
    }

    @Override
    public void setRefreshState(Boolean refreshState) {
        // getIsRefreshState reports this value until appendDataSource or setDataSource resets it
        // to false.
        this.isNeedAppendDataSource = refreshState;
    }

    @Override
    public BookBeanNew getLastObject() {
        // Returns null for an empty list instead of throwing.
        if (dataSource.size() == 0) {
            return null;
        }
        return dataSource.get(dataSource.size() - 1);
    }

    class ViewHolder2 {
        public View userInfo;
        public SimpleDraweeView cover;
        public ImageViewCatch mark;
        public TextView title;
        public TextView praise;
        public SimpleDraweeView avatar;
        public TextView nickname;
        public ImageView longIcon;
        public ImageView animImage;
        public TextView animText;
        public TextView tag;
    }

    class ItemClickListener implements View.OnClickListener {

        public BookBeanNew book;
        public int position;
        public TextView praiseView;
        public ImageView markView;
        public TextView animView;

        public ItemClickListener(int position,
                                 TextView praiseView, ImageView markView, TextView animView) {
            this.position = position;
            // Keeps a reference to the list element itself, so praise updates made by VoteCallback
            // show on the next bind. getView's range check runs before this, so get() is in range.
            this.book = dataSource.get(position);
            this.praiseView = praiseView;
            this.markView = markView;
            this.animView = animView;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_waterfall_praise:
                    // When the registration version isn't outdated and openAccountRemind returns
                    // true, no gift is sent.
                    if (!AppUtils.isRegisterVersionOutdated() && AppUtils.openAccountRemind(mContext)) {
                        return;
                    }
                    // The praise view stays disabled until VoteCallback's onSuccess or onFailure
                    // enables it again, which blocks repeated sends while a request is pending.
                    praiseView.setClickable(false);
                    AppUtils.sendFlowerGift(false, new VoteCallback(book, praiseView, markView, animView),
                            book.getBookid(), book.getTitle(), book.getBookstatus(), book.getJid(),
                            null);
                    break;
                case R.id.ll_item_user_info:
                    Intent mintent = new Intent(mContext, PersonalInfoActivity.class);
                    mintent.putExtra("jid", book.getJid());
                    mContext.startActivity(mintent);
                    break;
                case R.id.iv_waterfall_item:
                    if (isCheckMode) {
                        // Toggles the element through dataSource by position and redraws so the
                        // checked state is shown.
                        dataSource.get(position).setChecked(
                                !dataSource.get(position).isChecked());
                        notifyDataSetChanged();
                        return;
                    }
                    Intent intent;
                    // Drafts (status 4) open the editor with booktype 3. All other statuses open
                    // the viewer with booktype 2, the bookid as noteId and the context's simple
                    // class name as come_from.
                    if (book.getBookstatus() == 4) {// 草稿
                        intent = new Intent(mContext, MyBookEditActivity.class);
                        intent.putExtra("bookid", book.getBookid());
                        intent.putExtra("booktype", 3);
                        intent.putExtra("bookname", book.getTitle());
                    } else {
                        intent = new Intent(mContext, MyBookLookActivity.class);
                        intent.putExtra("come_from", mContext.getClass().getSimpleName());
                        intent.putExtra("noteId", book.getBookid());
                        intent.putExtra("booktype", 2);
                    }
                    mContext.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Gets results both from the initial gift send and from flowers added through the dialog
     * listener. voteFlower passes this object as the callback, so those results also arrive in
     * onSuccess.
     */
    class VoteCallback implements
            ResultCallback, AppendFlowerDialog.OnAppendFlowerListener {

        public BookBeanNew book;
        public TextView praiseView;
        public ImageView markView;
        public TextView infoView;

        public VoteCallback(BookBeanNew book, TextView praiseView,
                            ImageView markView, TextView infoView) {
            super();
            this.book = book;
            this.praiseView = praiseView;
            this.markView = markView;
            this.infoView = infoView;
        }

        @Override
        public void onAppendFlower(int flowernum) {
            voteFlower(flowernum);
        }

        public final void voteFlower(int flowernum) {
            // The flower count goes to the request as a string, together with the current
            // account's name and display name.
            HttpManager.getInstance().voteBook(this,
                    AppUtils.getAccountUsername(), book.getJid(), book.getBookid(),
                    5, flowernum + "", AppUtils.getDisplayName(),
                    book.getTitle(), "", null);
        }

        @Override
        public void onExchangeFlower(int totalpoint, int needpoint) {
        }

        @Override
        public void onSuccess(Object object, String msg) {
            if (object != null) {
                // For an int[] result, elements 1 and 2 are added to praise; [x, 3, 2] raises
                // praise by 5 before VoteManager updates the views.
                if (object instanceof int[]) {
                    int[] arrays = (int[]) object;
                    int fromcount = arrays[1] + arrays[2];
                    book.setPraise(book.getPraise() + fromcount);
                    VoteManager.getInstance().handleVoteResult(object, praiseView,
                            markView, infoView);
                } else if (object instanceof HashMap) {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Integer> map = (HashMap<String, Integer>) object;
                    // Unboxing to int throws NullPointerException if "code", "num", "type" or
                    // "buynum" is missing; only actionnum is null-checked.
                    int falg = map.get("code");
                    int totalpoint = map.get("num");
                    int grade = map.get("type");
                    int needpoint = map.get("buynum");
                    Integer actionnum = map.get("actionnum");
                    // Praise grows only when code is 1 and actionnum is present.
                    if (falg == 1 && actionnum != null) {
                        book.setPraise(book.getPraise() + actionnum);
                    }
                    VoteManager.getInstance().handleVoteResult(object, praiseView,
                            markView, infoView);
                    // This object is passed as the listener again, so any follow-up flower send
                    // reports back to this callback.
                    AppUtils.sendGiftByGrade(mContext, false,
                            this, grade, totalpoint, needpoint, book
                                    .getJid(), book.getBookid(), book.getTitle(),
                            0, null);
                }
            }
            // Runs for every success result, including a null object or a type not matched above.
            praiseView.setClickable(true);
        }

        @Override
        public void onFailure(Object object, String msg) {
            // A failure makes the view clickable again and shows a toast; the praise count is left
            // as it was.
            praiseView.setClickable(true);
            UiUtils.showShortToastRes(R.string.vote_flower_failed);
        }
    }
}
