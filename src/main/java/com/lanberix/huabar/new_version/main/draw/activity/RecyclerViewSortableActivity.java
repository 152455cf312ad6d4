/*
 * Base screen for a vertical list inside a swipe-to-load layout with drag sorting, where
 * subclasses supply the adapter and fill mDataList. onCreate runs initView before initData, so
 * mAdapter exists when initData runs. The swipe and drag checks read mSwipeLayout, which initView
 * sets.
 */
package com.lanberix.huabar.new_version.main.draw.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanberix.huabar.new_version.view.recyclerview.sort.ItemDragSortHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.draw.DragEnableAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.sort.ItemDragSortCallback;

import java.util.ArrayList;

public abstract class RecyclerViewSortableActivity<T, P extends DragEnableAdapter> extends SubBaseActivity
        implements ItemDragSortCallback.SwipeController {

    /**
     * Final and created with the instance, so it exists before getAdapter is called.
     */
    public final ArrayList<T> mDataList = new ArrayList<>();
    public P mAdapter;
    public SwipeToLoadLayout mSwipeLayout;
    public ItemDragSortCallback mDragSortCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_sortable);
        // initView must run first: it sets mAdapter and mSwipeLayout, which initData overrides and
        // the drag checks use.
        initView();
        initData();
    }

    public void initData() {
    }

    @Override
    public void initView() {
        mSwipeLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter = getAdapter());
        // Attaches drag sorting with this activity as SwipeController; the returned callback is
        // kept so it can be detached on destroy.
        mDragSortCallback = ItemDragSortHelper.attach(recyclerView, this);
    }
    public abstract P getAdapter();

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swipe and drag are both off while the layout is refreshing or loading more.
        return !mSwipeLayout.isRefreshing() && !mSwipeLayout.isLoadingMore();
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return !mSwipeLayout.isRefreshing() && !mSwipeLayout.isLoadingMore();
    }

    @Override
    public void onActivityDestroy() {
        if (mDragSortCallback != null) {
            // Detaching stops the drag callback from calling back into this activity.
            mDragSortCallback.detach();
        }
        mDragSortCallback = null;
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {

    }
}
