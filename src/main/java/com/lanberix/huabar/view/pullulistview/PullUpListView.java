/*
 * Extends ListView with a header whose height follows a finger pulling down at the top of the
 * list, and a footer that runs a load-more cycle. onTouchEvent grows the header by a fraction of
 * each move. On release it either starts a refresh, when the header is pulled past
 * mHeaderViewHeight, or lets the Scroller shrink the header, with computeScroll applying each step
 * of the animation. Coming to rest with the last row visible calls startLoadMore. Each cycle ends
 * only when the owner calls stopRefresh or stopLoadMore, which clear the busy flags that block
 * repeats. The list reports scroll events to this view, which passes them on to the listener given
 * to setOnScrollListener.
 */
package com.lanberix.huabar.view.pullulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import app.recommend.pullup.PullHeightLayout;
import app.recommend.pullup.PullLoadMoreClick;

import com.lanberix.huabar.R;

/**
 * ListView with a pull-down refresh header and a load-more footer whose text the owner sets
 * (e.g. "no comments" or "see more"). Pulling the header past its height calls onRefresh;
 * tapping the footer or reaching the end calls onLoadMore, unless load-more is locked.
 */
public class PullUpListView extends ListView implements AbsListView.OnScrollListener {

    public interface PullUpListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Duration in milliseconds of the header's shrink animation.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * Each finger move is divided by this before it changes the header height; e.g. a 90 px drag
     * grows the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Raw y of the last touch event; -1 means no gesture is being tracked.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private OnScrollListener mScrollListener;
    private PullUpListViewListener mListViewListener;

    /**
     * The header's outer box, whose height is the pulled distance.
     */
    public LinearLayout mHeaderView;
    /**
     * The header's content; its laid-out height is the pull needed to refresh.
     */
    public LinearLayout mHeaderViewContent;
    public TextView mHeaderHintView;
    public ProgressBar mHeaderProgress;
    /**
     * Starts at 60 dp, the same fixed height given to the header content; PullHeightLayout is
     * registered on the header's layout and is given this view.
     */
    public int mHeaderViewHeight;

    public LinearLayout mFooterView;
    public TextView mFooterHintView;
    public ProgressBar mFooterProgress;
    /**
     * Never null, because setListViewShowEmptyHint turns null into an empty string.
     */
    public String mFooterHint = "";

    public boolean mEnablePullRefresh = true;
    /**
     * True from the release that starts a refresh until stopRefresh; meanwhile a later release
     * does not call onRefresh again, and the header settles at mHeaderViewHeight instead of 0.
     */
    public boolean mPullRefreshing = false;
    /**
     * Load-more is off until setPullLoadEnable(true).
     */
    public boolean mEnablePullLoad = false;
    /**
     * True from startLoadMore until stopLoadMore or until load-more is disabled; it blocks another
     * onLoadMore while set.
     */
    public boolean mPullLoading = false;
    public boolean mIsLockLoadMore = false;
    /**
     * Makes sure the footer is added to the list only once, however often setAdapter is called.
     */
    private boolean mIsFooterReady = false;

    public PullUpListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public PullUpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public PullUpListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // super is used because this class's own setOnScrollListener only stores a listener to
        // forward to; the list itself must report to this view.
        super.setOnScrollListener(this);
        int padding = dp(10);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.BOTTOM);
        mHeaderViewContent = new LinearLayout(context);
        mHeaderViewContent.setGravity(Gravity.CENTER);
        mHeaderViewContent.setPadding(0, padding, 0, padding);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderViewContent.addView(mHeaderProgress, new LinearLayout.LayoutParams(dp(20), dp(20)));
        mHeaderHintView = new TextView(context);
        mHeaderHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHeaderHintView.setTextColor(0xFF666666);
        mHeaderHintView.setPadding(padding, 0, 0, 0);
        mHeaderHintView.setText(R.string.refresh_down_text);
        mHeaderViewContent.addView(mHeaderHintView);
        // A fixed height keeps the content's size while the box around it is shorter.
        mHeaderView.addView(mHeaderViewContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(60)));
        // The header box starts at height 0, so it takes no space until it is pulled.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        // Added as a non-selectable header with no data.
        addHeaderView(mHeaderView, null, false);
        mHeaderViewHeight = dp(60);
        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new PullHeightLayout(this));

        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(0, padding, 0, padding);
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterProgress.setVisibility(View.GONE);
        mFooterView.addView(mFooterProgress, new LinearLayout.LayoutParams(dp(20), dp(20)));
        mFooterHintView = new TextView(context);
        mFooterHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mFooterHintView.setTextColor(0xFF666666);
        mFooterHintView.setPadding(padding, 0, 0, 0);
        mFooterView.addView(mFooterHintView);
        mFooterView.setOnClickListener(new PullLoadMoreClick(this));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added just before the first adapter is set.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Turning refresh off collapses the header at once, with no animation.
            setHeaderVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
        // Disabling load-more hides the footer and ends a load in progress without telling the
        // listener, and the hint text comes back.
        if (!enable) {
            mPullLoading = false;
            updateFooter();
        }
    }

    /**
     * While locked, neither a tap on the footer nor reaching the end loads more.
     */
    public void setLockLoadMore(boolean lock) {
        mIsLockLoadMore = lock;
    }

    /**
     * The text the footer shows when it is not loading.
     */
    public void setListViewShowEmptyHint(String hint) {
        mFooterHint = hint == null ? "" : hint;
        updateFooter();
    }

    private void updateFooter() {
        if (mPullLoading) {
            mFooterProgress.setVisibility(View.VISIBLE);
            mFooterHintView.setText(R.string.loading);
        } else {
            mFooterProgress.setVisibility(View.GONE);
            mFooterHintView.setText(mFooterHint);
        }
    }

    public void startLoadMore() {
        // Ignored while load-more is off, already running or locked. mPullLoading is set before
        // the callback, so a call made from inside onLoadMore is ignored too.
        if (!mEnablePullLoad || mPullLoading || mIsLockLoadMore) {
            return;
        }
        mPullLoading = true;
        updateFooter();
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            updateFooter();
        }
    }

    /**
     * Does nothing unless a refresh is running. mPullRefreshing is cleared before
     * resetHeaderHeight, so the header animates all the way to 0 rather than stopping at the
     * refresh height.
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderProgress.setVisibility(View.GONE);
            mHeaderHintView.setText(R.string.refresh_down_text);
            resetHeaderHeight();
        }
    }

    public void setXListViewListener(PullUpListViewListener l) {
        mListViewListener = l;
    }

    /**
     * Stores the listener instead of installing it; the list keeps reporting to this view, which
     * forwards each event.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    /**
     * The header's layout-param height is the pulled distance, not its measured height.
     */
    private int getHeaderVisibleHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
        // Negative heights are clamped to 0, e.g. when an upward drag is larger than the header.
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
    }

    /**
     * Adds delta to the header height and, unless a refresh is running, switches the hint between
     * the release text and the pull text at mHeaderViewHeight. setSelection(0) keeps the list at
     * its top so the growing header stays in view.
     */
    private void updateHeaderHeight(float delta) {
        // The cast truncates toward zero, so a scaled move smaller than 1 px changes nothing.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (!mPullRefreshing) {
            mHeaderHintView.setText(getHeaderVisibleHeight() > mHeaderViewHeight
                    ? R.string.refresh_release_text : R.string.refresh_down_text);
        }
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        // No animation runs when the header is already collapsed, or when refreshing at or below
        // the refresh height. A refreshing header pulled to 150 px with a 60 px threshold animates
        // back to 60; a header that is not refreshing goes to 0.
        if (height == 0 || (mPullRefreshing && height <= mHeaderViewHeight)) {
            return;
        }
        int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
        // The Scroller animates y from the current height by finalHeight - height; computeScroll
        // reads each step and applies it as the header height.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose ACTION_DOWN was not seen here, so its first delta is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header follows the finger only while the list is at its top, and an upward
                // move shrinks it only once it already has some height.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                }
                break;
            // Any other action, such as up or cancel, ends the gesture: a header pulled past the
            // threshold starts a refresh, and then resetHeaderHeight settles it.
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        mHeaderProgress.setVisibility(View.VISIBLE);
                        mHeaderHintView.setText(R.string.refresh_refreshing);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                break;
        }
        // super still handles every event, so the list itself scrolls as usual.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            setHeaderVisibleHeight(mScroller.getCurrY());
            // postInvalidate asks for the next frame, which calls computeScroll again until the
            // Scroller finishes.
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
        // Fires when scrolling stops with the last adapter position visible; because headers and
        // footers are added, getAdapter() is the wrapping adapter that counts them, so getCount()
        // - 1 is the footer's position.
        if (scrollState == SCROLL_STATE_IDLE && getAdapter() != null
                && getLastVisiblePosition() >= getAdapter().getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only forwarded; loading is started from onScrollStateChanged.
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
