/*
 * Base for message list pages. It builds a vertical RecyclerView inside a swipe layout that only
 * loads more. The list is filled through the subclass's adapter over the shared mList, and the
 * fragment registers with the event bus for pushed messages. Subclasses supply the adapter, the
 * loading and the handling of new messages; a reload goes to initData.
 */
package com.lanberix.huabar.new_version.message.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.apply.EventBusHelper;
import app.util2.AppHelper;
import app.util.UiUtils;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImplEx;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemLinearDecoration;

import java.util.LinkedList;

public abstract class MessageFragment<T> extends BaseDataFragmentImplEx implements OnLoadMoreListener {
    public RecyclerView mRecyclerView;
    public RecyclerView.Adapter mAdapter;
    public SwipeToLoadLayout mSwipeLayout;
    /**
     * Page size for the database queries of subclasses.
     */
    public final int mLimitCount = 20;
    /**
     * Backing list shared by the adapter and the loaders; subclasses edit it in place and then
     * notify the adapter.
     */
    public final LinkedList<T> mList = new LinkedList<>();

    public int mPageType = 0;
    public String mCurrentUserJid = "";

    @Override
    public void arguments(Bundle args) {
        // Reads the "type" argument set by the pager adapter, keeping 0 if the key is absent.
        mPageType = args.getInt("type", mPageType);
    }

    @Override
    public int getEmptyImageResId() {
        return R.drawable.icon_my_message_empty;
    }

    public void finishSwipe() {
        finishSwipe(mSwipeLayout);
    }

    @Override
    public void fragmentReloadData() {
        initData();
    }

    @Override
    public CharSequence getEmptyText() {
        return UiUtils.getString2(R.string.tip_empty_message_remind);
    }

    @Override
    public View getSubSuccessView() {
        return UiUtils.inflateLayout(mActivity, R.layout.fragment_message);
    }

    @Override
    public void initView(View view) {
        mSwipeLayout = findView(R.id.swipeToLoadLayout, view);
        // Pull-to-refresh is off; only the load-more gesture reaches this fragment.
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setOnLoadMoreListener(this);

        mRecyclerView = findView(R.id.swipe_target, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // The adapter is built here, so mAdapter stays null until the view is created.
        mAdapter = getAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(getItemDecoration());

        // This registration pairs with the unregister in onDestroyView, so each view creation
        // subscribes once.
        EventBusHelper.register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user's jid is cached once for the subclass queries that filter by receiver.
        mCurrentUserJid = AppHelper.getUserDirectory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onFailure(Object caller, String error) {

    }

    public abstract void onNewMessage(T message);

    @Override
    public void onRefresh() {

    }

    @Override
    public void onSuccess(Object caller, String info) {

    }

    public abstract RecyclerView.Adapter getAdapter();

    public RecyclerView.ItemDecoration getItemDecoration() {
        return new ItemLinearDecoration(true);
    }
}
