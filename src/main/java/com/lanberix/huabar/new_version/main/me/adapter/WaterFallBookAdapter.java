/*
 * Binds a list of BookBeanNew items into waterfall grid cells, where each cell shows either a
 * native ad or a book card. For a book card, convert fills in the title, nickname, a shortened
 * praise count, avatar and crown, an image sized to the book's clamped aspect ratio, and a
 * page-count tag or review-status mark. It stores the book itself as the tag on the clickable
 * views, so the shared onClick can read it back and open the author's profile or the book viewer.
 * Praise taps go to a PraiseClickListener, and the inner FlowerVoteCallback applies vote results
 * to the bean and its praise view.
 */
package com.lanberix.huabar.new_version.main.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.db.DbAdapter;
import app.net.request.HttpManager;
import app.util2.StringUtil;
import app.crown.grid.CrownManager;
import app.note.adapter.listeners.AdCloseClickListener;
import app.note.adapter.listeners.PraiseClickListener;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util.UserUtils;
import app.util.VoteManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.new_version.main.home.interfaces.OnAdapterGetViewListener;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.AppendFlowerDialog;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.ttad.TTadCallback;
import com.lanberix.huabar.ui.MyBookLookActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.huabar.view.MyLongClickListener;

import java.util.HashMap;
import java.util.List;

/**
 * 系列作品的瀑布流适配器
 */
public class WaterFallBookAdapter extends CommonAdapter<BookBeanNew> implements View.OnClickListener {

    /**
     * Set once from UiUtils.getItemWidth() and returned by getItemImageWidth as the width of every
     * book image.
     */
    public int mHeight = UiUtils.getItemWidth();
    public int mPageType;
    public int mClassId = 0;
    /**
     * Set in the constructor when either of two order ids is recorded as paid in DbAdapter; it
     * decides whether book images get a long-press listener.
     */
    public boolean isAuthority;
    /**
     * Exposed through getCallback and setCallback.
     */
    public TTadCallback callback;


    /**
     * The classId is passed on as extras when a book is opened and to the long-press listener. The
     * type picks the tag style in convert: 0 shows a page count and 1 shows a status mark.
     */
    public WaterFallBookAdapter(Context context, int layoutId, List<BookBeanNew> datas, int classId, int type) {
        super(context, layoutId, datas);
        mClassId = classId;
        mPageType = type;
        if (DbAdapter.getInstance(mContext).isOrderPaid("10101")
                || DbAdapter.getInstance(mContext).isOrderPaid("10001")) {
            isAuthority = true;
        }
    }

    /**
     * Called with each non-ad book as its cell is bound, before any views are filled.
     */
    public OnAdapterGetViewListener<BookBeanNew> mGetViewListener;

    public void setGetViewListener(OnAdapterGetViewListener<BookBeanNew> listener) {
        mGetViewListener = listener;
    }

    /**
     * Moves the bean's native ad view into this cell's ad container, renders it, and wires the
     * close button to this adapter, the bean and the holder.
     */
    private void bindData(final ViewHolder holder, BookBeanNew bookBean) {
        //绑定晒画广告
        LinearLayout linearLayout = holder.getView(R.id.root_ad_container);
        // An Android view can have only one parent, and a recycled ad view may still sit in
        // another cell's container, so it is detached first or addView would throw.
        if (bookBean.getNativeADView().getParent() != null) {
            ((LinearLayout) bookBean.getNativeADView().getParent()).removeView(bookBean.getNativeADView());
        }
        // Clears whatever an earlier binding of this recycled cell left in the container before
        // the current ad view is added.
        linearLayout.removeAllViews();
        linearLayout.addView(bookBean.getNativeADView());
        bookBean.getNativeADView().render();
        holder.getView(R.id.ad_close).setOnClickListener(new AdCloseClickListener(this, bookBean, holder));
    }

    /**
     * Recycled cells can hold either layout, so each branch hides the other branch's root, and
     * every view checked for null is optional in the layout.
     */
    @Override
    public void convert(final ViewHolder holder, BookBeanNew book, int position) {
        if (book.getNativeADView() != null) {
            //绑定晒画广告
            Log.i("xcf", "-----book convert-----");
            if (holder.getView(R.id.note_root) != null) {
                holder.getView(R.id.note_root).setVisibility(View.GONE);
            }
            if (holder.getView(R.id.ad_layout) != null) {
                bindData(holder, book);
                // The ad stays visible only while the user has not closed it and the grid has
                // exactly two columns, so in any other column count a bound ad still shows as
                // GONE.
                if (!book.isAdClose() && UiUtils.getColumnCount()==2) {
                    holder.getView(R.id.ad_layout).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.ad_layout).setVisibility(View.GONE);
                }
            }
        } else {
            if (holder.getView(R.id.ad_layout) != null) {
                holder.getView(R.id.ad_layout).setVisibility(View.GONE);
            }
            if (holder.getView(R.id.note_root) != null) {
                holder.getView(R.id.note_root).setVisibility(View.VISIBLE);
            }
            if (mGetViewListener != null) {
                mGetViewListener.onAdapterGetView(book);
            }

            holder.setText(R.id.tv_waterfall_title, StringUtil.isBlank(book.getTitle()) ? "-" : book.getTitle());
            holder.setText(R.id.tv_waterfall_nickname, UserUtils.getDisplayName(book));

            int praiseTotal = book.getPraise();
            String praiseString = "";
            // Counts above 10000 become tens of thousands with one decimal, for example 12345
            // gives 12345/1000 = 12, then 12/10 = 1.2, then "1.2W". A count of exactly 10000 is
            // not above the limit and shows as "10000".
            if (praiseTotal > 10000) {
                int tempInt = (praiseTotal / 1000);
                float showPraiseTotal = (float) tempInt / 10;
                String s = showPraiseTotal + "";
                // 保留一位小数
                String praise = s.substring(0, s.lastIndexOf(".") + 2);
                praiseString = praise + "W";
            }
            // An empty praiseString means the count was 10000 or less, so the raw number is shown.
            holder.setText(R.id.tv_waterfall_praise, StringUtil.isBlank(praiseString) ? praiseTotal + "" : praiseString);

            //显示头像
            ImageUtils.setDraweeUri((SimpleDraweeView) holder.getView(R.id.iv_waterfall_avatar), book.getFaceurl());

            TextView tv = holder.getView(R.id.tv_waterfall_nickname);
            ImageView imageVipCrown = holder.getView(R.id.image_vip_crown);
            ViewGroup.LayoutParams layoutParams = imageVipCrown.getLayoutParams();
            // A drawee crown view shows either the crown tied to the user's jid or the frame
            // crown, sized from a 24dp dimension. A plain ImageView shows the fixed VIP crown only
            // for members.
            if (imageVipCrown instanceof SimpleDraweeView) {
                if (CrownManager.getInstance().hasJidAvatar(book.getJid())) {
                    imageVipCrown.setVisibility(View.VISIBLE);
                    CrownManager.getInstance().showCrownForJid(book.getJid(), (SimpleDraweeView) imageVipCrown);
                    layoutParams.width = layoutParams.height = UiUtils.scaleSmallRatio(
                            UiUtils.getDimenPx(R.dimen.new_dimen_24dp));
                    imageVipCrown.setLayoutParams(layoutParams);
                } else if (UserUtils.hasFrameId(book, null)) {
                    imageVipCrown.setVisibility(View.VISIBLE);
                    CrownManager.getInstance().showCrown(UserUtils.getFrameId2(book, new int[]{0})
                            , (SimpleDraweeView) imageVipCrown);
                    layoutParams.width = layoutParams.height = UiUtils.getThemeColor(
                            UserUtils.getFrameId2(book, new int[]{0}), UiUtils.getDimenPx(R.dimen.new_dimen_24dp));
                    imageVipCrown.setLayoutParams(layoutParams);
                } else {
                    imageVipCrown.setVisibility(View.INVISIBLE);
                }
            } else {
                imageVipCrown.setVisibility(book.isMember() ? View.VISIBLE : View.INVISIBLE);
                if (book.isMember()) {
                    imageVipCrown.setImageResource(R.drawable.new_vip_crown);
                    layoutParams.width = layoutParams.height = UiUtils.scaleLargeRatio(
                            UiUtils.getDimenPx(R.dimen.new_dimen_24dp));
                    imageVipCrown.setLayoutParams(layoutParams);
                }
            }
            UiUtils.setTextColorActive(tv, book.isMember());
            //显示画作
            SimpleDraweeView note = holder.getView(R.id.iv_waterfall_item);
            ViewGroup.LayoutParams params = note.getLayoutParams();
            //防止图片大小不一样,每张图片使用后都要重新设置大小
            params.width = getItemImageWidth();
            params.height = params.width;
            holder.getView(R.id.iv_note_is_long).setVisibility(View.GONE);
            float width = book.getAspectratio();

            // Ratios are clamped to the range 0.46 to 2.1, and the long-image marker is shown when
            // a clamp applies, for example 3.0 becomes 2.1. A ratio of 0 keeps the square size.
            if (width != 0) {
                if (width >= 2.1F) {
                    width = 2.1F;
                    holder.getView(R.id.iv_note_is_long).setVisibility(View.VISIBLE);
                } else if (width <= 0.46F) {
                    width = 0.46F;
                    holder.getView(R.id.iv_note_is_long).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_note_is_long).setVisibility(View.GONE);
                }
                // Writes the clamped ratio back into the bean, because getItemImageHeight reads it
                // from there.
                book.setAspectratio(width);
                params.height = getItemImageHeight(book);
            }
            note.setLayoutParams(params);

            // Requests the image at the final cell size so its decoded size matches the layout set
            // just above.
            ImageUtils.loadResizedDraweeImage(note, book.getUrl(), params.width, params.height);//动态设置图片大小
            //显示页数或审核状态
            if (mPageType == 0) {
                holder.setVisible(R.id.tv_waterfall_tag, true);
                holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.book_pagenum_bg);
                holder.setText(R.id.tv_waterfall_tag, book.getPageNum() + "p");
            } else if (mPageType == 1) {
                holder.setVisible(R.id.iv_waterfall_mark, true);
                // Statuses 1 to 4 map to reviewed, back, reviewing and draft marks, and any other
                // status shows a transparent image.
                switch (book.getBookstatus()) {
                    case 1:
                        holder.setImageResource(R.id.iv_waterfall_mark, R.drawable.book_mark_reviewed);
                        break;
                    case 2:
                        holder.setImageResource(R.id.iv_waterfall_mark, R.drawable.book_mark_back);
                        break;
                    case 3:
                        holder.setImageResource(R.id.iv_waterfall_mark, R.drawable.book_mark_reviewing);
                        break;
                    case 4://草稿
                        holder.setImageResource(R.id.iv_waterfall_mark, R.drawable.book_mark_draft);
                        break;
                    default:
                        holder.setImageResource(R.id.iv_waterfall_mark, R.drawable.transparent);
                        break;
                }
            }

            //长按监听
            if (isAuthority) {
                // Non-authorized users get null here, which clears a listener a recycled cell may
                // still carry from an earlier binding.
                holder.setOnLongClickListener(R.id.iv_waterfall_item, new MyLongClickListener(mContext, book.getJid(), book.getTitle(),
                        book.getNoteid(), book.getBookid(), mClassId, 0, 0));
            } else {
                holder.setOnLongClickListener(R.id.iv_waterfall_item, null);
            }

            //设置监听
            holder.setTag(R.id.ll_item_user_info, book);
            // These tags are what onClick and the praise listener read back. Without them onClick
            // returns early, because the tag it reads is null.
            holder.setTag(R.id.iv_waterfall_item, book);
            holder.setTag(R.id.tv_waterfall_praise, book);
            // Unlike the other two clicks, praise gets a fresh listener per binding that holds the
            // current holder and book.
            holder.setOnClickListener(R.id.tv_waterfall_praise, new PraiseClickListener(this, holder, book));
            holder.setOnClickListener(R.id.ll_item_user_info, this);
            holder.setOnClickListener(R.id.iv_waterfall_item, this);
        }
    }

    @Override
    public void onClick(View v) {
        // Works only for views tagged in convert. A view whose tag is null is ignored.
        BookBeanNew bookBean = (BookBeanNew) v.getTag();
        if (bookBean == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.ll_item_user_info://进入用户主页
                Intent intent = new Intent(mContext, PersonalInfoActivity.class);
                intent.putExtra("jid", bookBean.getJid());
                intent.putExtra("anonymous", false);
                mContext.startActivity(intent);
                break;
            case R.id.iv_waterfall_item://查看漫画详细
                Intent oneSeriesData = new Intent(mContext, MyBookLookActivity.class);
                // The class id goes out twice, as a String under "come_from" and as an int under
                // "booktype", and the book id travels under the "noteId" key.
                oneSeriesData.putExtra("come_from", mClassId + "");
                oneSeriesData.putExtra("noteId", bookBean.getBookid());
                oneSeriesData.putExtra("booktype", mClassId);
                mContext.startActivity(oneSeriesData);
                break;
        }
    }

    public int getItemImageWidth() {
        return mHeight;
    }

    /**
     * Derived from the aspect ratio already clamped and stored by convert, so the height stays
     * within the ratio bounds.
     */
    public int getItemImageHeight(BookBeanNew bookBean) {
        return UiUtils.getDividedItemWidth( bookBean.getAspectratio());
    }

    /**
     * Ties one vote to one cell. It sends flower votes for the book and, on the reply, adds to the
     * bean's praise and hands the cell's praise and animation views to VoteManager.
     */
    public class FlowerVoteCallback implements ResultCallback, AppendFlowerDialog.OnAppendFlowerListener {
        public BookBeanNew bookBean;
        public ViewHolder holder;
        public TextView praiseView;
        public ImageView animImageView;
        public TextView animTextView;

        /**
         * Looks up the praise and animation views once, from the holder the callback was created
         * with, so results land in those views.
         */
        public FlowerVoteCallback(ViewHolder holder, BookBeanNew bookBean) {
            this.holder = holder;
            this.bookBean = bookBean;
            praiseView = holder.getView(R.id.tv_waterfall_praise);
            animImageView = holder.getView(R.id.iv_waterfall_anim);
            animTextView = holder.getView(R.id.tv_waterfall_anim);
        }

        /**
         * Sends the vote with this object as the result callback, so the reply comes back to
         * onSuccess or onFailure.
         */
        public final void sendFlower(int num) {
            HttpManager.getInstance().requestFlowerVote(this, AppUtils.getAccountUsername(), bookBean.getJid(),
                    bookBean.getBookid(), 5, num + "", AppUtils.getDisplayName(),
                    bookBean.getTitle(), "", null);
        }

        @Override
        public void onExchangeFlower(int type, int grade) {

        }

        /**
         * A flower count chosen in AppendFlowerDialog is sent straight out as a new vote.
         */
        @Override
        public void onAppendFlower(int num) {
            sendFlower(num);
        }

        /**
         * The reply may be an int array or a HashMap, and any other type is ignored apart from
         * re-enabling the praise view.
         */
        @Override
        public void onSuccess(Object object, String id) {
            if (object != null) {
                // Elements 1 and 2 are both added to praise, for example praise 100 with result
                // {x, 3, 2} becomes 105.
                if (object instanceof int[]) {
                    int[] result = (int[]) object;
                    int num = result[1];
                    int bubbleNum = result[2];
                    bookBean.setPraise(bookBean.getPraise() + num + bubbleNum);
                    VoteManager.getInstance().handleVoteResult(object, praiseView, animImageView, animTextView);
                } else if (object instanceof HashMap) {
                    // Praise grows only when "code" is 1 and "actionnum" is present. The reply's
                    // type, grade ("num") and price ("buynum") are always passed on to
                    // AppUtils.sendGiftByGrade.
                    HashMap<String, Object> map = (HashMap<String, Object>) object;
                    int resultCode = (int) map.get("code");
                    int grade = (int) map.get("num");
                    int type = (int) map.get("type");
                    int price = (int) map.get("buynum");
                    Integer num = (Integer) map.get("actionnum");
                    if (resultCode == 1 && num != null) {
                        bookBean.setPraise(bookBean.getPraise() + num);
                    }
                    VoteManager.getInstance().handleVoteResult(object, praiseView, animImageView, animTextView);
                    AppUtils.sendGiftByGrade(mContext, false, this, type, grade, price, bookBean.getJid(), bookBean.getBookid(),
                            bookBean.getTitle(), 0, null);
                }
            }
            // Runs for every reply, including null, so the praise view becomes clickable again
            // whatever the outcome.
            praiseView.setClickable(true);
        }

        @Override
        public void onFailure(Object errorCode, String errorString) {
            // The praise view is re-enabled here too, so a failed vote does not leave it
            // unclickable, and the user sees a short failure toast.
            praiseView.setClickable(true);
            UiUtils.showShortToastRes(R.string.vote_failed);
        }
    }

    public TTadCallback getCallback() {
        return callback;
    }

    public void setCallback(TTadCallback callback) {
        this.callback = callback;
    }
}
