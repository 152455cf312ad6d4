package com.solraria.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.solraria.huewu.pla.lib.internal.PLA_AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Waterfall list: the adapter's rows in two columns, each row going to the shorter column,
 * under a pull-down refresh header and over a load-more footer. Pulling the header past its
 * height calls onWaterfallRefresh; scrolling to the end (or tapping the footer) calls
 * onWaterfallLoadMore; every scroll reports how far down the list is. Item click positions
 * count the header as position 0, so the adapter row is position - 1.
 */
public class WaterfallXListView extends PLA_AdapterView<ListAdapter> {

    public interface WaterfallIXListViewListener {
        void onWaterfallRefresh();

        void onWaterfallLoadMore();

        /**
         * How far the list is scrolled, 0 at the top to 1 at the end.
         */
        void onWaterfallScoll(float percent);
    }

    private static final float OFFSET_RADIO = 1.8f;

    public int mColumnCount = 2;

    public LinearLayout mContentView;
    public WaterfallXListViewHeader mHeaderView;
    public LinearLayout mHeaderContainer;
    public LinearLayout mColumnsView;
    public WaterfallXListViewFooter mFooterView;

    public ListAdapter mAdapter;
    public WaterfallIXListViewListener mListViewListener;

    public boolean mEnablePullRefresh = true;
    public boolean mPullRefreshing = false;
    public boolean mEnablePullLoad = true;
    public boolean mPullLoading = false;

    public int mCacheColorHint;
    public Drawable mSelector;

    private final List<View> mItemViews = new ArrayList<>();
    private final List<Integer> mItemTypes = new ArrayList<>();
    private final SparseArray<List<View>> mScrapViews = new SparseArray<>();
    private float mLastY = -1;
    private boolean mPullingHeader = false;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutItems();
        }

        @Override
        public void onInvalidated() {
            layoutItems();
        }
    };

    public WaterfallXListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public WaterfallXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public WaterfallXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        setFillViewport(true);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);

        mHeaderView = new WaterfallXListViewHeader(context);
        content.addView(mHeaderView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        content.addView(mHeaderContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mColumnsView = new LinearLayout(context);
        mColumnsView.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(mColumnsView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setColumnCount(mColumnCount);

        mFooterView = new WaterfallXListViewFooter(context);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        content.addView(mFooterView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        super.addView(content, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentView = content;
    }

    public void setColumnCount(int count) {
        mColumnCount = Math.max(1, count);
        mColumnsView.removeAllViews();
        for (int i = 0; i < mColumnCount; i++) {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            mColumnsView.addView(column, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        }
        layoutItems();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        mScrapViews.clear();
        mItemViews.clear();
        mItemTypes.clear();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        layoutItems();
    }

    /**
     * Views added from outside (e.g. a page header) go above the columns; the scroll view's own
     * single child is the list content.
     */
    @Override
    public void addView(View child) {
        if (mContentView == null) {
            super.addView(child);
            return;
        }
        detach(child);
        mHeaderContainer.addView(child, 0);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mContentView == null) {
            super.addView(child, index, params);
            return;
        }
        detach(child);
        mHeaderContainer.addView(child, params);
    }

    @Override
    public void removeView(View view) {
        if (view != null && view.getParent() == mHeaderContainer) {
            mHeaderContainer.removeView(view);
        } else {
            super.removeView(view);
        }
    }

    private static void detach(View child) {
        ViewParent parent = child.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(child);
        }
    }

    /**
     * Puts the adapter's rows into the columns again, each into the column that is shortest so
     * far. Row views are handed back to the adapter for reuse.
     */
    public void layoutItems() {
        if (mColumnsView == null) {
            return;
        }
        // Keep the old rows by view type so getView can rebind them.
        for (int i = 0; i < mItemViews.size(); i++) {
            View old = mItemViews.get(i);
            int key = mItemTypes.get(i);
            List<View> scrap = mScrapViews.get(key);
            if (scrap == null) {
                scrap = new ArrayList<>();
                mScrapViews.put(key, scrap);
            }
            scrap.add(old);
        }
        mItemViews.clear();
        mItemTypes.clear();
        int[] heights = new int[mColumnCount];
        for (int i = 0; i < mColumnCount; i++) {
            ((ViewGroup) mColumnsView.getChildAt(i)).removeAllViews();
        }
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        int columnWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / mColumnCount;
        for (int position = 0; position < count; position++) {
            int type = mAdapter.getItemViewType(position);
            List<View> scrap = mScrapViews.get(type);
            View convertView = scrap != null && !scrap.isEmpty() ? scrap.remove(scrap.size() - 1) : null;
            int column = shortestColumn(heights);
            ViewGroup columnView = (ViewGroup) mColumnsView.getChildAt(column);
            View item = mAdapter.getView(position, convertView, columnView);
            if (item == null) {
                continue;
            }
            detach(item);
            final int clickPosition = position + 1;
            final long id = mAdapter.getItemId(position);
            if (mAdapter.isEnabled(position)) {
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performItemClick(v, clickPosition, id);
                    }
                });
            }
            columnView.addView(item);
            mItemViews.add(item);
            mItemTypes.add(type);
            if (columnWidth > 0) {
                item.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                heights[column] += item.getMeasuredHeight();
            } else {
                heights[column] += 1;
            }
        }
        mScrapViews.clear();
        updateEmptyStatus();
    }

    private static int shortestColumn(int[] heights) {
        int index = 0;
        for (int i = 1; i < heights.length; i++) {
            if (heights[i] < heights[index]) {
                index = i;
            }
        }
        return index;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout gives the column width, so the rows are balanced by height again.
        if (w != oldw && mAdapter != null && mAdapter.getCount() > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    layoutItems();
                }
            });
        }
    }

    public void setXListViewListener(WaterfallIXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            mHeaderView.setVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mPullLoading = false;
            mFooterView.setState(WaterfallXListViewFooter.STATE_NORMAL);
        }
        mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setRefreshTime(String time) {
        mHeaderView.setRefreshTime(time);
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setState(WaterfallXListViewHeader.STATE_NORMAL);
            mHeaderView.setVisibleHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(WaterfallXListViewFooter.STATE_NORMAL);
        }
    }

    public void startRefresh() {
        if (!mEnablePullRefresh || mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        mHeaderView.setState(WaterfallXListViewHeader.STATE_REFRESHING);
        mHeaderView.setVisibleHeight(mHeaderView.getRefreshHeight());
        if (mListViewListener != null) {
            mListViewListener.onWaterfallRefresh();
        }
    }

    public void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(WaterfallXListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onWaterfallLoadMore();
        }
    }

    /**
     * Scrolls so the row at the click position (0 = the top of the list) is at the top.
     */
    public void setSelection(int position) {
        if (position <= 0 || position - 1 >= mItemViews.size()) {
            scrollTo(0, 0);
            return;
        }
        View item = mItemViews.get(position - 1);
        int top = item.getTop() + ((View) item.getParent()).getTop() + mColumnsView.getTop();
        scrollTo(0, top);
    }

    public void setCacheColorHint(int color) {
        mCacheColorHint = color;
        setBackgroundColor(color);
    }

    public void setSelector(Drawable selector) {
        mSelector = selector;
    }

    /**
     * Drops the adapter and listeners when the page closes.
     */
    public void onDestroy() {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mListViewListener = null;
        mOnItemClickListener = null;
        mItemViews.clear();
        mItemTypes.clear();
        mScrapViews.clear();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getRawY();
            mPullingHeader = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && mEnablePullRefresh && !mPullRefreshing
                && getScrollY() == 0 && ev.getRawY() - mLastY > 0) {
            // A downward drag at the top pulls the header instead of scrolling.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mEnablePullRefresh && !mPullRefreshing && getScrollY() == 0
                        && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    mPullingHeader = true;
                    mHeaderView.setVisibleHeight(mHeaderView.getVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
                    mHeaderView.setState(mHeaderView.getVisibleHeight() > mHeaderView.getRefreshHeight()
                            ? WaterfallXListViewHeader.STATE_READY : WaterfallXListViewHeader.STATE_NORMAL);
                    return true;
                }
                break;
            }
            default:
                mLastY = -1;
                if (mPullingHeader) {
                    mPullingHeader = false;
                    if (mHeaderView.getVisibleHeight() > mHeaderView.getRefreshHeight()) {
                        startRefresh();
                    } else if (!mPullRefreshing) {
                        mHeaderView.setVisibleHeight(0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int range = mContentView.getHeight() - getHeight();
        if (mListViewListener != null) {
            mListViewListener.onWaterfallScoll(range > 0 ? Math.min(1f, t / (float) range) : 0f);
        }
        // Reaching the footer loads the next page.
        if (range > 0 && t >= range - mFooterView.getHeight() && t > oldt) {
            startLoadMore();
        }
    }
}
