/*
 * Extends ListView with a footer row built in code (a small spinner and a loading text, both
 * hidden until a load runs) and a load-more state. mEnablePullLoad gates loading, mPullLoading
 * blocks a second request until stopLoadMore, and mFooterAdded tracks whether the footer is in the
 * list. The view registers itself as the list's own scroll listener, forwards every callback to
 * the listener given through setOnScrollListener, and uses the idle-at-bottom case to call
 * startLoadMore. Nothing loads until setPullLoadEnable(true) has been called.
 */
package com.lanberix.huabar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.recommend.LoadMoreClickListener;

import com.lanberix.huabar.R;

/**
 * ListView with a load-more footer (pull-down refresh is done by the XListViewHeader around
 * it). Reaching the footer or tapping it calls onLoadMore; the owner ends it with
 * stopLoadMore, and can take the footer out with removeFoot once nothing more is left.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Implemented by the owner to fetch the next page; it is called once per load until
     * stopLoadMore.
     */
    public interface IXListViewListener {
        void onLoadMore();
    }

    /**
     * The owner's scroll listener is only stored here and gets callbacks forwarded from onScroll
     * and onScrollStateChanged.
     */
    public IXListViewListener mListViewListener;
    public OnScrollListener mScrollListener;

    public LinearLayout mFooterView;
    public ProgressBar mFooterProgress;
    public TextView mFooterHint;

    /**
     * Loading is off by default. mPullLoading is true between startLoadMore and stopLoadMore, and
     * mFooterAdded mirrors addFoot and removeFoot.
     */
    public boolean mEnablePullLoad = false;
    public boolean mPullLoading = false;
    public boolean mFooterAdded = false;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // Calling super bypasses the overridden setter, so the list reports scrolling to this
        // view; the overridden setter would only store the listener in mScrollListener.
        super.setOnScrollListener(this);
        int padding = dp(10);
        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(LinearLayout.HORIZONTAL);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(0, padding, 0, padding);
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // The spinner and the hint start GONE, so the footer shows only its padding until a load
        // starts.
        mFooterProgress.setVisibility(View.GONE);
        mFooterView.addView(mFooterProgress, new LinearLayout.LayoutParams(dp(20), dp(20)));
        mFooterHint = new TextView(context);
        mFooterHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mFooterHint.setTextColor(0xFF666666);
        mFooterHint.setPadding(padding, 0, 0, 0);
        mFooterHint.setText(R.string.loading);
        mFooterHint.setVisibility(View.GONE);
        mFooterView.addView(mFooterHint);
        mFooterView.setOnClickListener(new LoadMoreClickListener(this));
    }

    /**
     * Converts dp to whole pixels by truncation; at density 3, dp(10) gives 30.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer must be in before the first adapter for the list to wrap it.
        if (!mFooterAdded) {
            addFoot();
        }
        super.setAdapter(adapter);
    }

    public void addFoot() {
        if (!mFooterAdded) {
            mFooterAdded = true;
            // The footer is added as non-selectable, and the flag prevents adding it twice.
            addFooterView(mFooterView, null, false);
        }
    }

    public void removeFoot() {
        if (mFooterAdded) {
            mFooterAdded = false;
            // Once it is removed, mFooterAdded is false, so coming to rest at the bottom no longer
            // starts a load.
            removeFooterView(mFooterView);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Disabling also ends a running load and hides the indicator, without calling the
        // listener.
        if (!enable) {
            mPullLoading = false;
            showLoading(false);
        }
    }

    public void startLoadMore() {
        // Ignored while disabled or already loading, so repeated idle states or taps during a load
        // make one request.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        // The flag is set before the listener runs, so a stopLoadMore called from inside
        // onLoadMore still ends this load.
        mPullLoading = true;
        showLoading(true);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    public void stopLoadMore() {
        // Does nothing when no load is running.
        if (mPullLoading) {
            mPullLoading = false;
            showLoading(false);
        }
    }

    private void showLoading(boolean loading) {
        mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        mFooterHint.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Does not call super, because the list must keep this view as its real listener.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            // Forwards first, so the owner sees the state change before any load starts.
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
        // Coming to rest with the footer in view loads the next page.
        if (scrollState == SCROLL_STATE_IDLE && mFooterAdded && getAdapter() != null
                && getLastVisiblePosition() >= getAdapter().getCount() - 1) {
            // With a footer the adapter count includes the footer row: 20 items give a count of
            // 21, and a load starts once position 20 is visible.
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
