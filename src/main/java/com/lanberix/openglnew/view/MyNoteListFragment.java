/*
 * Shows one tab of the current user's notes in a staggered RecyclerView, with load-more paging and
 * no pull-to-refresh. mPosition, which must be set before loading, picks the request parameters.
 * The first request sends note id 0, and each load-more sends the id of the last loaded note.
 * Responses arrive in onSuccess or onFailure, which either replace the list and set the page state
 * or append items and notify the adapter, depending on mIsLoadMore. The fragment registers itself
 * as a listener with the host SelectMyNotePageActivity when its view is created and unregisters
 * when the view is destroyed.
 */
package com.lanberix.openglnew.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.net.request.HttpManager;
import app.util.AppConstants;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.main.home.adapter.HomeCommonAdapter;
import com.lanberix.huabar.new_version.main.home.adapter.multicolumns.HomeCommonAdapterMulti;
import com.lanberix.huabar.new_version.main.me.interfaces.OnButtonClickedListenerExtension;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemSpaceDecoration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * shows the current user's note list for the selected page position
 *
 */
public class MyNoteListFragment extends BaseDataFragmentImpl implements OnButtonClickedListenerExtension {

    public SwipeToLoadLayout mSwipeLayout;
    public RecyclerView mRecyclerView;
    public RecyclerView.Adapter mAdapter;
    /**
     * Handed to every adapter that getAdapter builds; loaded notes stay in this list across column
     * changes.
     */
    public ArrayList<Note> mDatas = new ArrayList<>();
    public int mPosition;
    /**
     * Set in onLoadMore and cleared only in onViewCreated; onSuccess uses it to choose between
     * replacing and appending.
     */
    public boolean mIsLoadMore;
    public SelectMyNotePageActivity mPagerActivity;
    public ItemSpaceDecoration mDecoration;
    /**
     * Two columns get HomeCommonAdapter with the single layout, and any other column count gets
     * the multi-column adapter; both send item clicks to the host activity.
     */
    private RecyclerView.Adapter getAdapter() {
        RecyclerView.Adapter adapter;
        if (UiUtils.getColumnCount() != 2) {
            adapter = new HomeCommonAdapterMulti(mActivity, R.layout.item_waterfall_note_new_multi, mDatas, 0) {

                @Override
                public View.OnClickListener getOnNoteItemClickListener() {
                    return MyNoteListFragment.this.mActivity;
                }
            };
        } else {
            adapter = new HomeCommonAdapter(mActivity, R.layout.item_waterfall_note_new, mDatas, 0) {

                @Override
                public View.OnClickListener getOnNoteItemClickListener() {
                    return MyNoteListFragment.this.mActivity;
                }
            };
        }
        return adapter;
    }

    @Override
    public void onChangeColumn() {
        // A column change can arrive before initView has run, and then there is nothing to
        // rebuild.
        if (mRecyclerView == null) {
            return;
        }
        // A fresh layout manager and adapter over the same mDatas keep the current notes without a
        // new request.
        mRecyclerView.setLayoutManager(UiUtils.createStaggeredLayoutManager());
        mAdapter = getAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public View getSubSuccessView() {
        return UiUtils.inflateLayout((Context) mActivity, R.layout.layout_recyclerview_with_load_refresh);
    }

    @Override
    public void initData() {
        // Note id 0 asks for the first page.
        requestData(0);
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    private void requestData(int noteId) {
        HashMap<String, String> data = new HashMap<>();
        data.put("jid", AppHelper.getUserDirectory());
        data.put("vsjid", AppHelper.getUserDirectory());
        data.put("noteid", noteId + "");
        // Tab position maps to request type and trading status: 0 gives reqtype 2 with n, 1 gives
        // 5 with e, and any other value gives 7 with e.
        if (mPosition == 0) {
            data.put("reqtype", "2");
            data.put("trading_status", "n");
        } else if (mPosition == 1) {
            data.put("reqtype", "5");
            data.put("trading_status", "e");
        } else {
            data.put("reqtype", "7");
            data.put("trading_status", "e");
        }
        // This fragment is passed as the receiver of the response, and the position string goes
        // along as extra data.
        HttpManager.getInstance().getMyNoteList(this, data, mPosition + "");
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // With nothing loaded there is no last id to page from, so the load-more spinner is
        // stopped and no request goes out.
        if (mDatas.size() == 0) {
            finishSwipe(mSwipeLayout);
            return;
        }
        mIsLoadMore = true;
        // The cursor is the last note's id: with 20 notes whose last one has id 812, the request
        // sends noteid 812.
        int lastNoteId = mDatas.get(mDatas.size() - 1).getNoteId();
        requestData(lastNoteId);
    }

    @Override
    public void fragmentReloadData() {
        // Reloading asks for the first page again through initData.
        initData();
    }

    @Override
    public void initView(View rootView) {
        mSwipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        // Pull-to-refresh is disabled, and only load-more is wired to this fragment through
        // setOnLoadMoreListener.
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setOnLoadMoreListener(this);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        mRecyclerView.setLayoutManager(UiUtils.createStaggeredLayoutManager());
        mAdapter = getAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mSwipeLayout.setBackgroundColor(UiUtils.getSkinColor(R.color.new_color_F5F5F5));
        changeRecyclerViewProperties();
    }

    /**
     * replaces the item decoration and sets half of the item spacing as horizontal padding of the RecyclerView
     */
    private void changeRecyclerViewProperties() {
        if (mDecoration != null) {//we must remove the last one, when set the item values repeatedly
            mRecyclerView.removeItemDecoration(mDecoration);
        }
        mDecoration = new ItemSpaceDecoration(AppConstants.spacingMedium);
        mRecyclerView.addItemDecoration(mDecoration);
        // Half the item spacing goes on each side: a spacing of 20 gives 10 left and right, and
        // integer division turns 15 into 7.
        int halfSpace = AppConstants.spacingMedium / 2;
        mRecyclerView.setPadding(halfSpace, 0, halfSpace, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onSuccess(Object data, String extraData) {
        // Responses that arrive after the fragment is destroyed are dropped, so no view is
        // touched.
        if (isDestroyed)
            return;
        // Stopping the swipe indicator first covers every branch below.
        finishSwipe(mSwipeLayout);
        if (data != null) {
            // The response object must be an ArrayList of Note; any other type throws
            // ClassCastException here.
            ArrayList<Note> dataList = (ArrayList<Note>) data;
            if (!mIsLoadMore) {
                // On a first page, an empty list shows the empty state and leaves mDatas as it
                // was; otherwise the old notes are replaced.
                if (AppHelper.isListEmpty(dataList)) {
                    setLoadResult(BaseDataFragment.Result.EMPTY);
                } else {
                    mDatas.clear();
                    mDatas.addAll(dataList);
                    setLoadResult(BaseDataFragment.Result.SUCCESS);
                }
            } else {
                if (AppHelper.isListEmpty(dataList)) {
                    UiUtils.showShortToastRes(R.string.no_more_data);
                } else {
                    mDatas.addAll(dataList);
                    // The inserted range starts at the old size: 20 existing notes plus 10 new
                    // ones give size 30, so 10 items are inserted at index 20.
                    mAdapter.notifyItemRangeInserted(mDatas.size() - dataList.size(), dataList.size());
                }
            }
        } else {
            // A null response counts as no data: the empty state on a first load, a toast on
            // load-more.
            if (!mIsLoadMore) {
                setLoadResult(BaseDataFragment.Result.EMPTY);
            } else {
                UiUtils.showShortToastRes(R.string.no_more_data);
            }
        }
    }

    @Override
    public void onFailure(Object data, String extraData) {
        if (isDestroyed)
            return;
        finishSwipe(mSwipeLayout);
        // Without a swipe layout, initView has not run, so the error page is shown; once the list
        // exists, a toast keeps the loaded notes on screen.
        if (mSwipeLayout == null) {
            setLoadResult(BaseDataFragment.Result.ERROR);
        } else {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Both flags are reset on each view creation, since the fragment instance can outlive its
        // view.
        isDestroyed = false;
        mIsLoadMore = false;
        super.onViewCreated(view, savedInstanceState);
        // The host must be a SelectMyNotePageActivity; the cast result is kept and reused when the
        // view is recreated.
        if (mPagerActivity == null) {
            mPagerActivity = (SelectMyNotePageActivity) mActivity;
        }
        mPagerActivity.registerListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerListener in onViewCreated.
        if (mPagerActivity != null) {
            mPagerActivity.unregisterListener(this);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onSearchClicked(int position, String text) {

    }

    @Override
    public void afterTextChanged(String text) {

    }

    @Override
    public void onRightButtonClicked(int position, View view) {

    }

    @Override
    public void onConfirmClicked(int position) {

    }

    @Override
    public void onCancelClicked(int position) {

    }
}
