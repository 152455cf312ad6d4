/*
 * Hosts the fragment's content in a LoadingPage and lets subclasses drive what that page shows. A
 * subclass reports an outcome through setLoadResult, which stores it in mResult and asks the page
 * to checkResult. The page then reads the result back and builds its views through the hook
 * methods declared here. The swipe helpers end refresh and load-more animations on a
 * SwipeToLoadLayout.
 */
package com.lanberix.huabar.new_version.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.LoadingPage;

public abstract class BaseDataFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, ResultCallback {

    public LoadingPage.LoadingResult mResult;

    public LoadingPage mLoadingPage;

    /**
     * Wraps the three LoadingPage.LoadingResult values so callers pass a Result, and setLoadResult
     * stores its mDataResult.
     */
    public enum Result {
        EMPTY(LoadingPage.LoadingResult.EMPTY), SUCCESS(LoadingPage.LoadingResult.SUCCESS), ERROR(LoadingPage.LoadingResult.ERROR);
        public LoadingPage.LoadingResult mDataResult;

        Result(LoadingPage.LoadingResult result) {
            mDataResult = result;
        }
    }

    /**
     * mLoadingPage exists only after createFragmentView, so an earlier call does nothing, although
     * setLoadResult has already stored the result.
     */
    public void checkLoadResult() {
        if (null != mLoadingPage) {
            mLoadingPage.checkResult();
        }
    }

    public LoadingPage.LoadingResult getPageLoadResult() {
        return mResult;
    }

    /**
     * The result must be stored before checkLoadResult, because the page reads it back through
     * getLoadResult, then getPageLoadResult, then mResult.
     */
    public void setLoadResult(Result result) {
        mResult = result.mDataResult;
        checkLoadResult();
    }

    @Override
    public View createFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each override forwards to a method on this fragment, so subclasses change the page's
        // behaviour without subclassing LoadingPage.
        mLoadingPage = new LoadingPage(mActivity) {
            @Override
            public View createSuccessView() {
                return getSuccessView();
            }

            @Override
            public LoadingPage.LoadingResult getLoadResult() {
                return getPageLoadResult();
            }

            @Override
            public boolean forceRecheck() {
                return forceRecheckState();
            }

            @Override
            public View createNullDataView() {
                // A null custom view falls back to the page's built-in empty view.
                View view = getCustomEmptyView();
                if (null != view) {
                    return view;
                }

                return super.createNullDataView();
            }

            @Override
            public void showNullDataView(View view, LoadingResult result) {
                // A true return means the subclass has already set up the view, so the default
                // display is skipped.
                if (!showCustomNullView(view, result)) {
                    super.showNullDataView(view, result);
                }
            }

            @Override
            public String getDataText(LoadingResult result) {
                return getPageDataText(result);
            }

            @Override
            public void reloadData() {
                fragmentReloadData();
            }
        };
        return mLoadingPage;
    }

    public View getCustomEmptyView() {
        return null;
    }

    public String getPageDataText(LoadingPage.LoadingResult result){
        return null;
    }

    public boolean forceRecheckState() {
        return false;
    }

    public abstract View getSuccessView();

    public abstract void fragmentReloadData();

    /**
     * Returns false by default, so LoadingPage's own empty and error handling runs unless a
     * subclass takes over.
     */
    public boolean showCustomNullView(View view, LoadingPage.LoadingResult result) {
        return false;
    }

    public boolean isRefresh = false;
    public boolean isLoadMore = false;

    /**
     * Checks the layout's own state rather than the isRefresh and isLoadMore flags, so it ends
     * whichever animation is running. A null layout is ignored.
     */
    public void finishSwipe(SwipeToLoadLayout loadLayout){
        finishLoading(loadLayout);
        finishRefreshing(loadLayout);
    }

    /**
     * Acts only when the isRefresh or isLoadMore flags are set, and clears each flag as it stops
     * that animation.
     */
    @Deprecated
    public void stopSwipe(SwipeToLoadLayout loadLayout) {
        stopRefresh(loadLayout);
        stoopLoadMore(loadLayout);
    }

    private void finishLoading(SwipeToLoadLayout loadLayout) {
        if (null != loadLayout && loadLayout.isLoadingMore()) {
            loadLayout.setLoadingMore(false);
        }
    }
    private void finishRefreshing(SwipeToLoadLayout loadLayout){
        if (null != loadLayout && loadLayout.isRefreshing()) {
            loadLayout.setRefreshing(false);
        }
    }


    private void stoopLoadMore(SwipeToLoadLayout loadLayout) {
        if (isLoadMore && null != loadLayout) {
            isLoadMore = false;
            loadLayout.setLoadingMore(false);
        }
    }

    private void stopRefresh(SwipeToLoadLayout loadLayout) {
        if (isRefresh && null != loadLayout) {
            isRefresh = false;
            loadLayout.setRefreshing(false);
        }
    }

}
