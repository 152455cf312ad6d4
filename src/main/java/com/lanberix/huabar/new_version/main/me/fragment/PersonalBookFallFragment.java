/*
 * Shows the signed-in account's books as a staggered grid and pages through them using the id of
 * the last book held. The fragment is its own request callback: initData stores the account and
 * asks for the first page, onLoadMore asks for the page after the last book, and onSuccess or
 * onFailure then update the list and the load state. Requests go out only when the arguments read
 * in onCreate give subType 1 and type 0. mBookList is handed to the adapter in initView, and
 * onSuccess appends each page to it before notifying the adapter of the inserted range.
 */
package com.lanberix.huabar.new_version.main.me.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.util2.AppHelper;
import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util.UiUtils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.main.me.adapter.WaterFallBookAdapter;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemSpaceDecoration;

import java.util.ArrayList;

public class PersonalBookFallFragment extends BaseDataFragmentImpl {

    public String mCurrentUserJid;

    public ArrayList<BookBeanNew> mBookList;

    public int mCurrentActionType;

    public int mCurrentPageType;

    public int mSubType;

    public SwipeToLoadLayout mSwipeLayout;

    public RecyclerView mRecyclerView;

    public WaterFallBookAdapter mAdapter;

    public PersonalBookFallFragment() {
        mBookList = new ArrayList<>();
        // Every request in this fragment passes this value as its type.
        mCurrentActionType = 6;
    }

    private void getBooks(ResultCallback callback, String userJid, String requestBy, int lastId, int type, String categoryId) {
        // The sixth argument to getBookList is always 0 here.
        HttpManager.getInstance().getBookList(callback, userJid, requestBy, lastId, type, 0, categoryId);
    }

    private void requestData(int lastId, int type, String inputValue) {
        // Guards every request path, so with any other argument pair the fragment stays in its
        // initial load state.
        if (mSubType != 1 || mCurrentPageType != 0) {
            return;
        }
        String requestBy = mCurrentUserJid;
        // The same account is sent both as the user whose books are listed and as the requester.
        String userJid = requestBy;
        getBooks(this, userJid, requestBy, lastId, type, inputValue);
    }

    @Override
    public void fragmentReloadData() {
        // A lastId of 0 asks for the first page.
        requestData(0, mCurrentActionType, null);
    }

    @Override
    public View getSubSuccessView() {
        return UiUtils.inflateView(R.layout.fragment_pager);
    }

    @Override
    public void initData() {
        mCurrentUserJid = AppUtils.getAccountUsername();
        requestData(0, mCurrentActionType, null);
    }

    @Override
    public void initView(View view) {
        mSwipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        // Pull-to-refresh is off and onRefresh is empty, so paging runs only through load-more.
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setOnLoadMoreListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        mRecyclerView.setLayoutManager(UiUtils.createStaggeredLayoutManager());
        ItemSpaceDecoration itemSpaceDecoration = new ItemSpaceDecoration(UiUtils
                .getColumnItemWidth());
        mRecyclerView.addItemDecoration(itemSpaceDecoration);
        mAdapter = new WaterFallBookAdapter(mActivity, R.layout.item_waterfall_book_new2,
                mBookList, 3, 1);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            // Bundle.getInt returns 0 for a missing key, so a bundle without "subType" leaves
            // mSubType at 0 and blocks every request.
            mCurrentPageType = extras.getInt("type");
            mSubType = extras.getInt("subType");
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFailure(Object result, String reqTag) {
        stopSwipe(mSwipeLayout);
        // With nothing on screen, the error state replaces the grid; if books are already shown,
        // they stay and only a toast appears.
        if (mBookList.size() == 0) {
            setLoadResult(BaseDataFragment.Result.ERROR);
            checkLoadResult();
        } else {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }

    @Override
    public void onLoadMore() {
        // With no books there is no last id to page from, so the swipe is stopped and nothing is
        // sent.
        if (mBookList.size() < 1) {
            stopSwipe(mSwipeLayout);
            return;
        }
        // The inherited flag is set even when the guard below returns without a request.
        isLoadMore = true;
        if (mSubType != 1 || mCurrentPageType != 0) {
            return;
        }
        // The last book's id is the cursor: with 20 books whose last id is 345, the request
        // carries lastId 345.
        requestData(mBookList.get(mBookList.size()-1).getBookid(), mCurrentActionType, null);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onSuccess(Object result, String reqTag) {
        stopSwipe(mSwipeLayout);
        if (result != null) {
            ArrayList<BookBeanNew> list = (ArrayList<BookBeanNew>) result;
            if (AppHelper.isListEmpty(list)) {
                // An empty page counts as the empty state only before anything has loaded; later
                // it just means there are no more books.
                if (mBookList.size() == 0) {
                    setLoadResult(BaseDataFragment.Result.EMPTY);
                    checkLoadResult();
                } else {
                    UiUtils.showShortToastRes(R.string.no_more_data);
                }
            } else {
                if (mBookList.size() == 0) {
                    mBookList.addAll(list);
                    setLoadResult(BaseDataFragment.Result.SUCCESS);
                    checkLoadResult();
                } else {
                    mBookList.addAll(list);
                    if (mAdapter != null) {
                        // The insert starts at the old size: 20 held plus 10 received gives size
                        // 30, so the range is positions 20 to 29 and its count is 10.
                        mAdapter.notifyItemRangeInserted(mBookList.size() - list.size(), list.size());
                    }
                }
            }

        } else {
            // A null result sets the error state even when books are already shown.
            setLoadResult(BaseDataFragment.Result.ERROR);
            checkLoadResult();
        }
    }
}
