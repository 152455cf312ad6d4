/*
 * Triggers paged loading for a RecyclerView that uses a LinearLayoutManager. When scrolling comes
 * to rest with the last adapter item fully on screen, it calls loadMore on the handler that was
 * registered, unless the handler reports the list has ended.
 */
package com.lanberix.huabar.tim.uikit.modules.search.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

//支持滑动到底部时自动加载
public class PageRecycleView extends RecyclerView {

    /**
     * Null until setLoadMoreMessageHandler is called, and while it is null no load check runs.
     */
    public OnLoadMoreHandler mHandler;

    public PageRecycleView(Context context) {
        super(context);
    }

    public PageRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PageRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        // The cast assumes a LinearLayoutManager, and any other layout manager throws here. If no
        // item is fully visible, lastItem is -1, so with an empty adapter (count 0, minus 1 gives
        // -1) the test still matches and asks isListEnd(-1). With 20 items, loading fires once
        // item 19 is fully shown.
        if (state == SCROLL_STATE_IDLE && mHandler != null) {
            LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
            int firstItem = manager.findFirstCompletelyVisibleItemPosition();
            int lastItem = manager.findLastCompletelyVisibleItemPosition();
            if (lastItem == getAdapter().getItemCount()-1 && !mHandler.isListEnd(lastItem)) {
                mHandler.loadMore();
            }
        }
    }

    public void setLoadMoreMessageHandler(OnLoadMoreHandler handler) {
        mHandler = handler;
    }

    public interface OnLoadMoreHandler {

        boolean isListEnd(int position);
        void loadMore();
    }
}
