/*
 * Shows rank entries in a ListView with two row layouts: row 0 holds entries 0, 1 and 2 side by
 * side, and each later row i holds entry i + 2, labelled as rank i + 3. getView inflates a layout
 * only for a new view and keeps that view's children in a holder stored as its tag. It binds data
 * on every request. The constructor's click listener goes on the three top images, each tagged
 * with its entry. If that listener also implements OnCountChangedListener, it hears each row
 * position as the row is built. Type 1 makes every picture a fixed-size circle.
 */
package com.lanberix.huabar.new_version.main.home.welsato.adapter;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ImageUtils;
import app.util.UiUtils;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.home.welsato.interfaces.OnCountChangedListener;
import com.lanberix.huabar.new_version.model.ResultBookRankBean;

import java.util.ArrayList;

public class BookRankListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes the caller makes show once the adapter is told to
     * refresh; getCount and the bind methods index it directly.
     */
    public ArrayList<ResultBookRankBean> mData;
    public View.OnClickListener mClickListener;
    /**
     * Same object as mClickListener when set; getView calls it with each row position before
     * binding.
     */
    public OnCountChangedListener mCountListener;
    /**
     * A value of 1 switches pictures to circles of 53dp in the top row and 48dp in other rows; any
     * other value keeps the sizes and shapes from the layouts.
     */
    public int mType = 0;

    public BookRankListAdapter(View.OnClickListener listener, ArrayList<ResultBookRankBean> data, int
            type) {
        mClickListener = listener;
        mData = data;
        mType = type;
        // A null listener fails the instanceof check, so mCountListener stays null and getView
        // skips the callback.
        if (listener instanceof OnCountChangedListener) {
            mCountListener = (OnCountChangedListener) listener;
        }
    }

    // The first row shows the top three entries, every further row a single entry.
    @Override
    public int getCount() {
        if (mData == null || mData.size() == 0) {
            return 0;
        } else {
            // Worked cases: 1 to 3 entries fit in the top row alone, giving 1. With 5 entries the
            // count is 5 - 2 = 3: row 0 covers entries 0 to 2, and rows 1 and 2 cover entries 3
            // and 4.
            if (mData.size() < 4) {
                return 1;
            } else {
                return mData.size() - 2;
            }
        }
    }

    /**
     * Returns null for every row; rows do not map one to one onto entries, and the bind methods
     * read mData directly.
     */
    @Override
    public ResultBookRankBean getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Gives 0 for the top-three layout and 1 for single-entry rows, matching the two types
     * declared above. ListView then only hands getView a recycled view of the same type, which the
     * holder casts below rely on.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Fires on every call, for new and recycled views alike, before any binding, so the
        // listener sees positions in whatever order the list requests them.
        if (mCountListener != null) {
            mCountListener.onCountChanged(i);
        }
        if (getItemViewType(i) == 0) {
            TopThreeHolder holder = null;
            // Setup below runs once per inflated view; later calls take the holder back from the
            // tag, and only the bind step runs again.
            if (view == null) {
                holder = new TopThreeHolder();
                view = UiUtils.inflateLayout(viewGroup.getContext(), R.layout.item_list_book_rank1);
                holder.imageFirst = (SimpleDraweeView) view.findViewById(R.id.image_rank_first);
                holder.imageSecond = (SimpleDraweeView) view.findViewById(R.id.image_rank_second);
                holder.imageThird = (SimpleDraweeView) view.findViewById(R.id.image_rank_third);
                holder.iconFirst = (ImageView) view.findViewById(R.id.image_icon_first);
                holder.iconSecond = (ImageView) view.findViewById(R.id.image_icon_second);
                holder.iconThird = (ImageView) view.findViewById(R.id.image_icon_third);
                holder.nameFirst = (TextView) view.findViewById(R.id.tv_name_first);
                holder.nameSecond = (TextView) view.findViewById(R.id.tv_name_second);
                holder.nameThird = (TextView) view.findViewById(R.id.tv_name_third);
                holder.countFirst = (TextView) view.findViewById(R.id.tv_count_first);
                holder.countSecond = (TextView) view.findViewById(R.id.tv_count_second);
                holder.countThird = (TextView) view.findViewById(R.id.tv_count_third);
                holder.praiseFirst = (TextView) view.findViewById(R.id.tv_praise_first);
                holder.praiseSecond = (TextView) view.findViewById(R.id.tv_praise_second);
                holder.praiseThird = (TextView) view.findViewById(R.id.tv_praise_third);

                view.setTag(holder);

                // Applied only at inflation, so a recycled view keeps the shape chosen when it was
                // created.
                if (mType == 1) {
                    holder.imageFirst.setBackgroundResource(UiUtils.getColor2(R.color.transparent));
                    holder.imageSecond.setBackgroundResource(UiUtils.getColor2(R.color.transparent));
                    holder.imageThird.setBackgroundResource(UiUtils.getColor2(R.color.transparent));

                    FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) holder.imageFirst
                            .getLayoutParams();
                    FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) holder.imageSecond
                            .getLayoutParams();
                    FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) holder.imageThird
                            .getLayoutParams();
                    // The params objects belong to the images, so changing width and height in
                    // place before the first layout pass takes effect without setLayoutParams.
                    params1.width = UiUtils.dpToPx(53);
                    params1.height = UiUtils.dpToPx(53);
                    params2.width = UiUtils.dpToPx(53);
                    params2.height = UiUtils.dpToPx(53);
                    params3.width = UiUtils.dpToPx(53);
                    params3.height = UiUtils.dpToPx(53);

                    RoundingParams roundingParams = new RoundingParams();
                    roundingParams.setRoundAsCircle(true);
                    holder.imageFirst.getHierarchy().setRoundingParams(roundingParams);
                    holder.imageSecond.getHierarchy().setRoundingParams(roundingParams);
                    holder.imageThird.getHierarchy().setRoundingParams(roundingParams);
                }

                // Used by Fresco's focus-crop scaling: it names the point to keep in view as
                // fractions of width (0.5) and height (0.25).
                PointF centerPoint = new PointF(0.5f, 0.25f);
                holder.imageFirst.getHierarchy().setActualImageFocusPoint(centerPoint);
                holder.imageSecond.getHierarchy().setActualImageFocusPoint(centerPoint);
                holder.imageThird.getHierarchy().setActualImageFocusPoint(centerPoint);
            } else {
                holder = (TopThreeHolder) view.getTag();
            }

            // Runs on every call, so recycled top rows are refilled from the current mData.
            itemOneBindData(holder);
        } else {
            OtherItemHolder holder = null;
            if (view == null) {
                holder = new OtherItemHolder();
                view = UiUtils.inflateLayout(viewGroup.getContext(), R.layout.item_list_book_rank2);
                holder.rankNumber = (TextView) view.findViewById(R.id.tv_rank_number);
                holder.image = (SimpleDraweeView) view.findViewById(R.id.image_rank_note);
                holder.noteTitle = (TextView) view.findViewById(R.id.tv_note_title);
                holder.noteCount = (TextView) view.findViewById(R.id.tv_note_count);
                holder.praiseCount = (TextView) view.findViewById(R.id.tv_praise_count);

                view.setTag(holder);

                if (mType == 1) {
                    holder.image.setBackgroundResource(UiUtils.getColor2(R.color.transparent));

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image
                            .getLayoutParams();
                    params.width = UiUtils.dpToPx(48);
                    params.height = UiUtils.dpToPx(48);

                    RoundingParams roundingParams = new RoundingParams();
                    roundingParams.setRoundAsCircle(true);
                    holder.image.getHierarchy().setRoundingParams(roundingParams);
                }

                PointF centerPoint = new PointF(0.5f, 0.25f);
                holder.image.getHierarchy().setActualImageFocusPoint(centerPoint);
            } else {
                holder = (OtherItemHolder) view.getTag();
            }

            itemOthersBindData(holder, i);
        }

        return view;
    }

    /**
     * Fills the three top slots from entries 0, 1 and 2. Entry 0 is read without a check, which
     * holds because getCount returns 0 for an empty list. A null or absent second or third entry
     * clears that slot, while a null first entry leaves that slot's views as they were before.
     */
    private void itemOneBindData(TopThreeHolder holder) {
        ResultBookRankBean bean = mData.get(0);
        if (bean != null) {
            ImageUtils.setDraweeUri(holder.imageFirst, bean.getUrl());
            holder.nameFirst.setText(bean.getTagInfo());
            holder.countFirst.setText(UiUtils.getFormattedString(R.string._page, bean.getNoteNum
                    ()));
            holder.praiseFirst.setText(UiUtils.getFormattedString(R.string._total_praise,
                    bean.getPraise()));
            // Shows again the icon that clearSlot may have hidden when this view was last bound
            // with fewer entries.
            holder.iconFirst.setVisibility(View.VISIBLE);
            // The entry rides on the image as its tag, so a listener reading the tag gets the
            // tapped entry.
            holder.imageFirst.setTag(bean);
            holder.imageFirst.setOnClickListener(mClickListener);
        }
        bean = mData.size() > 1 ? mData.get(1) : null;
        if (bean != null) {
            ImageUtils.setDraweeUri(holder.imageSecond, bean.getUrl());
            holder.nameSecond.setText(bean.getTagInfo());
            holder.countSecond.setText(UiUtils.getFormattedString(R.string._page, bean.getNoteNum
                    ()));
            holder.praiseSecond.setText(UiUtils.getFormattedString(R.string._total_praise,
                    bean.getPraise()));
            holder.iconSecond.setVisibility(View.VISIBLE);
            holder.imageSecond.setTag(bean);
            holder.imageSecond.setOnClickListener(mClickListener);
        } else {
            clearSlot(holder.imageSecond, holder.iconSecond, holder.nameSecond, holder.countSecond,
                    holder.praiseSecond);
        }
        bean = mData.size() > 2 ? mData.get(2) : null;
        if (bean != null) {
            ImageUtils.setDraweeUri(holder.imageThird, bean.getUrl());
            holder.nameThird.setText(bean.getTagInfo());
            holder.countThird.setText(UiUtils.getFormattedString(R.string._page, bean.getNoteNum()));
            holder.praiseThird.setText(UiUtils.getFormattedString(R.string._total_praise, bean
                    .getPraise()));
            holder.iconThird.setVisibility(View.VISIBLE);
            holder.imageThird.setTag(bean);
            holder.imageThird.setOnClickListener(mClickListener);
        } else {
            clearSlot(holder.imageThird, holder.iconThird, holder.nameThird, holder.countThird,
                    holder.praiseThird);
        }
    }

    /**
     * Resets a slot so a recycled top row does not keep the picture, texts or click target of an
     * earlier binding. INVISIBLE rather than GONE keeps the slot's space. setOnClickListener makes
     * a view clickable even when passed null, hence the explicit setClickable(false) after it.
     */
    private void clearSlot(SimpleDraweeView image, ImageView icon, TextView name, TextView count,
                           TextView praise) {
        // Removing the controller stops the drawee showing the earlier entry's picture.
        image.setController(null);
        image.setTag(null);
        image.setOnClickListener(null);
        image.setClickable(false);
        icon.setVisibility(View.INVISIBLE);
        name.setText("");
        count.setText("");
        praise.setText("");
    }

    private void itemOthersBindData(OtherItemHolder holder, int i) {
        ResultBookRankBean bean = null;
        // Row 1 gives entry 3 as NO.4, and row 2 gives entry 4 as NO.5. For rows within getCount
        // the check always passes, since the last row, size - 3, maps to entry size - 1. If it
        // failed, the row would keep its earlier contents.
        if (i + 2 < mData.size()) {
            bean = mData.get(i + 2);
            ImageUtils.setDraweeUri(holder.image, bean.getUrl());
            holder.rankNumber.setText("NO." + (i + 3));
            holder.noteTitle.setText(bean.getTagInfo());
            holder.noteCount.setText(UiUtils.getFormattedString(R.string._page, bean.getNoteNum()));
            holder.praiseCount.setText(UiUtils.getFormattedString(R.string._total_praise, bean
                    .getPraise()));
        }
    }

    /**
     * Caches the fifteen child views of the top row, five per slot, so findViewById runs only at
     * inflation.
     */
    class TopThreeHolder {

        public SimpleDraweeView imageFirst;
        public SimpleDraweeView imageSecond;
        public SimpleDraweeView imageThird;

        public ImageView iconFirst;
        public ImageView iconSecond;
        public ImageView iconThird;

        public TextView nameFirst;
        public TextView nameSecond;
        public TextView nameThird;

        public TextView countFirst;
        public TextView countSecond;
        public TextView countThird;

        public TextView praiseFirst;
        public TextView praiseSecond;
        public TextView praiseThird;
    }

    /**
     * Caches the five child views of a single-entry row.
     */
    class OtherItemHolder {

        public TextView rankNumber;
        public SimpleDraweeView image;
        public TextView noteTitle;
        public TextView noteCount;
        public TextView praiseCount;
    }
}
