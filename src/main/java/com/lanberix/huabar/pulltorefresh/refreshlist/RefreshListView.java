/*
 * Adds a resizable header row above the list and, once an adapter is set, a footer row below it.
 * Touch moves at the top change the header's visible height and at the end the footer's bottom
 * margin; on lifting, a pull past the header's refresh height calls startRefresh, a footer margin
 * above 50 px calls startLoadMore, and a Scroller then animates either back over computeScroll
 * frames. Scroll-idle at the end also loads more while the row count is a full multiple of the
 * page size. mPullRefreshing and mPullLoading block a second start until the owner's stop call,
 * and no load starts during a refresh.
 */
package com.lanberix.huabar.pulltorefresh.refreshlist;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with pull-down refresh and load-more. Pulling the header down past its height and
 * letting go calls onRefresh; reaching the end of the list (or pulling up there) calls
 * onLoadMore. The owner ends each with stopRefresh / stopLoadMore.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The lists the app keeps a last-refresh time for.
     */
    public enum HuaBarPageType {
        /**
         * Each constant's name() is the preference key for its refresh time, so renaming a
         * constant loses its stored time.
         */
        PAGE_TYPE_HOT,
        PAGE_TYPE_MESSAGE_ATTENTIAON,
        PAGE_TYPE_MESSAGE_FORUM,
        PAGE_TYPE_MESSAGE_OPUS,
        PAGE_TYPE_MESSAGE_SYSTEM,
        PAGE_TYPE_NOTE_INQUIRY,
        PAGE_TYPE_POST_COLLECT
    }

    public interface RefreshListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Tells computeScroll whether the running Scroller drives the header height or the footer
     * margin.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    /**
     * Length in milliseconds of each spring-back.
     */
    private static final int SCROLL_DURATION = 400;
    // Pulling up past the end by this many pixels and letting go loads more.
    private static final int PULL_LOAD_MORE_DELTA = 50;
    // The header follows the finger at this fraction of the distance.
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Screen Y of the previous touch event, -1 between gestures.
     */
    private float mLastY = -1;
    /**
     * Animates a height or margin value, not the list's scroll position.
     */
    private Scroller mScroller;
    private int mScrollBack;
    /**
     * The owner's listener; the list itself stays registered and forwards each callback.
     */
    private OnScrollListener mScrollListener;
    private RefreshListViewListener mListViewListener;

    public RefreshListViewHeader mHeaderView;
    public RefreshListViewFooter mFooterView;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = true;
    private boolean mPullLoading = false;
    private boolean mIsFooterReady = false;

    /**
     * Null means no refresh time is read or saved.
     */
    private HuaBarPageType mUpdateId;
    /**
     * Zero or less turns off the page check, so reaching the end always asks for more.
     */
    private int mPerPageLimit;

    public RefreshListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Calls the super method because setOnScrollListener is overridden to store the owner's
        // listener instead.
        super.setOnScrollListener(this);
        mHeaderView = new RefreshListViewHeader(context);
        // Added as not selectable, so tapping the header does nothing.
        addHeaderView(mHeaderView, null, false);
        mFooterView = new RefreshListViewFooter(context);
        mFooterView.setOnClickListener(mFooterClick);
    }

    private final OnClickListener mFooterClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            startLoadMore();
        }
    };

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, as the last row, before the adapter is set.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Collapses any open header when pulling is turned off.
            mHeaderView.setVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            // Turning loading back on also clears a load still marked as running.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(RefreshListViewFooter.STATE_NORMAL);
            mFooterView.setOnClickListener(mFooterClick);
        }
    }

    /**
     * The key under which the time of the last refresh is kept and shown in the header.
     */
    public void setUpdateId(HuaBarPageType updateId) {
        mUpdateId = updateId;
        // Shows the time stored under this key, or none when nothing is stored.
        mHeaderView.setRefreshTime(readRefreshTime());
    }

    /**
     * Page size of the owner's requests: a last page with fewer rows means there is no more to
     * load, so reaching the end then no longer asks for more.
     */
    public void setPerPageLimit(int perPageLimit) {
        mPerPageLimit = perPageLimit;
    }

    public boolean isLoading() {
        return mPullLoading || mPullRefreshing;
    }

    public boolean isRefreshing() {
        return mPullRefreshing;
    }

    public void stopRefresh() {
        // Does nothing unless a refresh runs; otherwise the time is saved and, with the flag now
        // off, the header springs back to zero height.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            saveRefreshTime();
            mHeaderView.setState(RefreshListViewHeader.STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(RefreshListViewFooter.STATE_NORMAL);
        }
    }

    public void setRefreshListViewListener(RefreshListViewListener l) {
        mListViewListener = l;
    }

    public RefreshListViewListener getListViewListener() {
        return mListViewListener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    /**
     * Starts a refresh as if the header had been pulled; the owner ends it with stopRefresh.
     */
    public void startRefresh() {
        if (!mEnablePullRefresh || mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        mHeaderView.setState(RefreshListViewHeader.STATE_REFRESHING);
        // Opens the header to its refresh height at once, with no animation.
        mHeaderView.setVisibleHeight(mHeaderView.getRefreshHeight());
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    public void startLoadMore() {
        // No load starts while a refresh or another load runs.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(RefreshListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private boolean hasMorePages() {
        if (mPerPageLimit <= 0 || getAdapter() == null) {
            return true;
        }
        // The adapter count includes the header and footer rows, so they are taken off. Example
        // with a page size of 20: 40 rows means more may follow, while 35 or 0 means no more.
        int rows = getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
        return rows > 0 && rows % mPerPageLimit == 0;
    }

    private String readRefreshTime() {
        if (mUpdateId == null) {
            return null;
        }
        SharedPreferences sp = getContext().getSharedPreferences("refresh_list_time", Context.MODE_PRIVATE);
        return sp.getString(mUpdateId.name(), null);
    }

    private void saveRefreshTime() {
        if (mUpdateId == null) {
            return;
        }
        // Kept to the minute, formatted in the device locale.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
        getContext().getSharedPreferences("refresh_list_time", Context.MODE_PRIVATE).edit()
                .putString(mUpdateId.name(), time).apply();
        mHeaderView.setRefreshTime(time);
    }

    private void updateHeaderHeight(float delta) {
        // The header grows or shrinks by delta; its state turns to ready once past the refresh
        // height and back to normal below it.
        mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            if (mHeaderView.getVisibleHeight() > mHeaderView.getRefreshHeight()) {
                mHeaderView.setState(RefreshListViewHeader.STATE_READY);
            } else {
                mHeaderView.setState(RefreshListViewHeader.STATE_NORMAL);
            }
        }
        // Keeps the header row pinned at the top while its height changes.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = mHeaderView.getVisibleHeight();
        if (height == 0) {
            return;
        }
        // While refreshing, a header pulled less than its full height stays where it is.
        if (mPullRefreshing && height <= mHeaderView.getRefreshHeight()) {
            return;
        }
        // Example: while refreshing, a header at 300 px with a refresh height of 180 px springs
        // back to 180; otherwise it springs to 0.
        int finalHeight = mPullRefreshing ? mHeaderView.getRefreshHeight() : 0;
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            // Ready once the margin passes 50 px, the same threshold used on lifting.
            mFooterView.setState(height > PULL_LOAD_MORE_DELTA ? RefreshListViewFooter.STATE_READY
                    : RefreshListViewFooter.STATE_NORMAL);
        }
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        // A closed footer needs no spring-back.
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture whose ACTION_DOWN never arrived here starts its tracking on the first event
        // that does.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // At the top, the header opens on a downward move and follows either way while
                // open; dividing by 1.8 turns a 90 px move into 50 px of header.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getAdapter() != null
                        && getLastVisiblePosition() == getAdapter().getCount() - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // At the last row, an upward move widens the footer margin; the sign is
                    // flipped so upward moves count as positive.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Any other action, such as lifting or cancelling, ends the pull.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A refresh starts only if the header was pulled past its refresh height; in
                    // either case the header then springs back.
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisibleHeight() > mHeaderView.getRefreshHeight()) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1) {
                    // Likewise, a footer margin above 50 px loads more before the margin springs
                    // back.
                    if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The list still gets every event, so it scrolls as usual.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Runs each frame while an animation started by resetHeaderHeight or resetFooterHeight is
        // under way.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisibleHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            // Asks for another frame until the Scroller finishes.
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
        // Coming to rest with the footer in view loads the next page.
        if (scrollState == SCROLL_STATE_IDLE && getAdapter() != null
                && getLastVisiblePosition() >= getAdapter().getCount() - 1 && hasMorePages()) {
            // Only while hasMorePages holds; startLoadMore adds its own checks on top.
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
