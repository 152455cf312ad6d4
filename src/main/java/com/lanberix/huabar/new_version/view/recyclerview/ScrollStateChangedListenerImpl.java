/*
 * Asks for more data when a list stops scrolling with its last adapter item visible, and only when
 * the list uses a LinearLayoutManager. The caller sets setLoadingMore(true) while a load runs and
 * false when it ends, which blocks repeat requests in between. Once detach clears the listener, no
 * further requests are made.
 */
package com.lanberix.huabar.new_version.view.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lanberix.huabar.new_version.interfaces.IDetachable;

/**
 * 类说明：自定义RecyclerView滚动监听器
 */

public class ScrollStateChangedListenerImpl extends RecyclerView.OnScrollListener implements IDetachable {

    public IScrollToLoadListener mListener;
    public boolean isLoadingMore;

    public ScrollStateChangedListenerImpl(IScrollToLoadListener listener) {
        mListener = listener;
    }

    @Override
    public void detach() {
        mListener = null;
    }

    @Override
    public boolean isDetached() {
        return mListener == null;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (isDetached()) {
            return;
        }
        if (isLoadingMore) {
            return;
        }
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        // With 20 items, a last visible position of 19 fires the request and 18 returns; an empty
        // adapter gives NO_POSITION (-1), which is not below -1, so it also fires.
        int position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (position < adapter.getItemCount() - 1) {
            return;
        }
        mListener.onLoadMore();
    }

    public void setLoadingMore(boolean isLoadingMore) {
        this.isLoadingMore = isLoadingMore;
    }

    public interface IScrollToLoadListener {
        void onLoadMore();
    }
}
