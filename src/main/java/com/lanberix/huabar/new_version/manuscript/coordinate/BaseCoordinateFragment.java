/*
 * Hosts one page of a coordinated pager: a RecyclerView whose adapter is wrapped with a blank
 * header and footer, so list rows start below a header drawn by the hosting activity. The host
 * must be a BaseCoordinateActivity that also implements ScrollStateListener. It measures its
 * header and pushes the sizes through onTranslateViewHeightMeasured, which sets the blank header's
 * height. Only the page whose tag matches the selected position reports its scrolling. Other pages
 * follow through onOtherFragmentScroll or rewind through onTranslateBack. Subclasses supply the
 * adapter and the footer height, and may replace the layout manager.
 */
package com.lanberix.huabar.new_version.manuscript.coordinate;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.util.UiUtils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;

public abstract class BaseCoordinateFragment<T> extends BaseDataFragmentImpl implements PageOperateListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Page index read from the "type" argument; every callback compares positions against it to
     * tell this page from the selected one.
     */
    public int mTag;
    public View mHeaderView;
    public View mFooterView;
    public RecyclerView mRecyclerView;
    public SwipeToLoadLayout mSwipeLayout;
    /**
     * Stays -1 until the activity reports the header height; setHeaderHeight does nothing while it
     * is -1.
     */
    public int mViewScrollableHeight = -1;

    public int mFixedHeight;

    public ScrollStateListener mScrollStateListener;
    /**
     * True only while this page is the selected one, and only then is its scrolling reported to
     * the activity.
     */
    public boolean trigger;
    /**
     * Header height minus its fixed part, which is how far the header can travel; for example, 600
     * and 150 give 450.
     */
    public int mScrollDistance;
    public HeaderAndFooterWrapper<T> mAdapterWrapper;
    public BaseCoordinateActivity baseCoordinateActivity;
    public ArrayList<T> mList = new ArrayList<>();

    public int mRecyclerViewHeight = -1;
    /**
     * Running sum of every dy seen by onScrolled, including scrolls forced by scrollBy from the
     * peer callbacks.
     */
    public int mScrolledHeight;

    @Override
    public View getSubSuccessView() {
        return UiUtils.inflateLayout(mActivity, R.layout.layout_recycler_with_load);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {
        mSwipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        mSwipeLayout.setOnLoadMoreListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        // The listener removes itself on the first layout, so the list height is measured once.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mRecyclerView.setLayoutManager(getLayoutManager());

        mHeaderView = new View(mActivity);
        mFooterView = new View(mActivity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeaderView.setLayoutParams(params);
        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFooterView.setLayoutParams(params);
        // Both blank views start at wrap-content height and are resized later: the header by
        // setHeaderHeight and the footer by resetFooterHeight.
        mAdapterWrapper = new HeaderAndFooterWrapper<>(getRecyclerViewAdapter());
        mAdapterWrapper.addHeaderView(mHeaderView);
        mAdapterWrapper.addFootView(mFooterView);
        mRecyclerView.setAdapter(mAdapterWrapper);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The sum is kept before the trigger check, so pages that are not selected keep an
                // accurate offset while they follow the selected page.
                mScrolledHeight += dy;
                if (!trigger) {
                    return;
                }
                // Upward scrolls are not reported while the list is still deeper than the header's
                // travel. For example, with a distance of 450 and a sum of 500, the header stays
                // collapsed until the list nears its top.
                if (dy < 0) {
                    if (mScrolledHeight > mViewScrollableHeight - mFixedHeight)
                        return;
                }
                mScrollStateListener.onViewScrolling(mTag, mScrolledHeight, dy);
            }
        });
        // Handles the case where the header height arrived before this view existed.
        setHeaderHeight();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
    }

    public abstract CommonAdapter<T> getRecyclerViewAdapter();

    @Override
    public void onSuccess(Object tag, String params) {

    }

    @Override
    public void onFailure(Object tag, String params) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void fragmentReloadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTag = getArguments().getInt("type");
        // With "key" absent it defaults to 0, so page 0 starts as the selected page.
        int key = getArguments().getInt("key", 0);
        if (key == mTag) {
            trigger = true;
        }
        baseCoordinateActivity = (BaseCoordinateActivity) mActivity;
        // Both casts throw ClassCastException if the host activity is not of both types.
        mScrollStateListener = (ScrollStateListener) mActivity;
        // This registration is paired with the unregister call in onDestroyView.
        baseCoordinateActivity.registerPageOperateListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        baseCoordinateActivity.unregisterPageOperateListener(this);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * view被滚动
     *
     * @param dy 滚动距离
     */
    @Override
    public void onOtherFragmentScroll(int currentPosition, float dy) {
        if (dy == 0) {
            return;
        }
        if (currentPosition == mTag) {
            return;
        }
        // The activity may call back before initView has created the list.
        if (mRecyclerView == null) {
            return;
        }
        // Downward following stops once this page has scrolled the full header travel, so it is
        // never pushed deeper than the header can move.
        if (dy > 0) {
            if (mScrolledHeight >= mScrollDistance)
                dy = 0;
        }
        mRecyclerView.scrollBy(0, (int) dy);
    }

    /**
     * @param viewHeight      可滚动部分的高度
     * @param fixedViewHeight 固定部分的高度
     */
    @Override
    public void onTranslateViewHeightMeasured(int viewHeight, int fixedViewHeight) {
        mViewScrollableHeight = viewHeight;
        mFixedHeight = fixedViewHeight;
        // For example, a scrollable height of 600 and a fixed height of 150 give a scroll distance
        // of 450.
        mScrollDistance = mViewScrollableHeight - mFixedHeight;
        setHeaderHeight();
    }

    @Override
    public void onPageSelected(int position) {
        trigger = position == mTag;
    }

    @Override
    public void onGlobalLayout() {
        mRecyclerViewHeight = mRecyclerView.getMeasuredHeight();
        mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // The footer is sized here because subclasses need the measured list height, which is
        // first known at this point.
        resetFooterHeight();
    }

    public abstract int getRemeasuredFooterHeight();

    private void setHeaderHeight() {
        if (mHeaderView != null && mViewScrollableHeight != -1) {
            ViewGroup.LayoutParams params = mHeaderView.getLayoutParams();
            params.height = mViewScrollableHeight;
            mHeaderView.setLayoutParams(params);
        }
    }

    public final void resetFooterHeight() {
        if (mFooterView == null)
            return;
        ViewGroup.LayoutParams params = mFooterView.getLayoutParams();
        int footerHeight = getRemeasuredFooterHeight();
        // A negative result leaves the footer at its current height.
        if (footerHeight < 0) {
            return;
        }
        params.height = footerHeight;
        mFooterView.setLayoutParams(params);
    }

    @Override
    public void onTranslateBack(int currentPosition) {
        if (currentPosition == mTag) {
            return;
        }
        if (mRecyclerView == null) {
            return;
        }
        // Rewinds by at most the header travel: a sum of 700 with a distance of 450 scrolls back
        // 450, while a sum of 200 scrolls back 200.
        int scroll = mScrolledHeight > mScrollDistance ? mScrollDistance : mScrolledHeight;
        mRecyclerView.scrollBy(0, -scroll);
    }
}
