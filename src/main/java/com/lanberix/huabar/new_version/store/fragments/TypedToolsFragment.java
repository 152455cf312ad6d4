/*
 * Shows a three-column grid of store tools for one category and fetches them page by page through
 * loadCustomBrushInfo, with a TypedToolsCallback built from this fragment, the page and the
 * category. The category comes from the fragment argument "type", and the author filter comes from
 * the activity intent extra "jid". Search events on the event bus switch the request to category 6
 * with a keyword, and a cancel event restores the original category and reloads. Load-more works
 * out the next page from the list size. Tapping an item opens ToolsSellingDetailActivity with that
 * item's fields.
 */
package com.lanberix.huabar.new_version.store.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.apply.EventBusHelper;
import app.apply.StatusBean;
import app.apply.TextHolder;
import app.net.request.ApiClient;
import app.store.tools.typed.TypedToolsCallback;
import app.util.AppLogger;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.http.model.GetSaleCBListResult;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsSellingDetailActivity;
import com.lanberix.huabar.new_version.model.StoreTypedTool;
import com.lanberix.huabar.new_version.store.adapter.StoreTypedToolsListAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.GridSpaceDecoration;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

public class TypedToolsFragment extends BaseDataFragmentImpl implements MultiItemTypeAdapter.OnItemClickListener {
    /**
     * Gap in pixels handed to GridSpaceDecoration, converted once from 16dp.
     */
    public static final int ITEM_SPACE = UiUtils.dp2px(16);
    /**
     * Page size of the server list. onLoadMore divides the list size by it to get the next page
     * index, and treats any remainder as a short last page.
     */
    public static final int ITEM_ONE_PAGE = 18;
    public static final int ITEM_COLUMN = 3;

    public StoreTypedToolsListAdapter mAdapter;
    public final ArrayList<StoreTypedTool> mDataList = new ArrayList<>();
    public SwipeToLoadLayout mSwipeLayout;
    /**
     * Subtype sent with every request. A search changes it, so mOriginCategoryId keeps the
     * argument value for a later cancel to restore.
     */
    public int mCategoryId = 0;
    public int mOriginCategoryId = mCategoryId;

    /**
     * True while no search results are shown. On a cancel event, onDoSearch reloads only if this
     * was false.
     */
    public boolean isSearchCanceled = true;
    public String mSearchWord = "";
    /**
     * Read from the activity intent's "type" extra, which is separate from the fragment argument
     * of the same key.
     */
    public int mPageType;
    /**
     * Sent as "authorjid" and kept non-null, so an empty string means no author filter was passed
     * in.
     */
    public String mOwnerJid = "";

    @Override
    public View getSubSuccessView() {
        return UiUtils.inflate(mActivity, R.layout.fragment_typed_tools);
    }

    @Override
    public void initView(View view) {
        mSwipeLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout, view);
        // Only load-more is enabled, so pull-to-refresh never triggers onRefresh from this layout.
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setOnLoadMoreListener(this);

        RecyclerView subTargetView = (RecyclerView) findView(R.id.swipe_target, view);
        subTargetView.setLayoutManager(new GridLayoutManager(mActivity.getApplicationContext(), ITEM_COLUMN));
        subTargetView.addItemDecoration(new GridSpaceDecoration(ITEM_SPACE, 0, true, 1));
        // The adapter is given mDataList itself, so changes to that list, such as the clear in
        // onDestroyView, are what the grid shows after a notify.
        mAdapter = new StoreTypedToolsListAdapter(mActivity, R.layout.list_item_store_typed_tool, mDataList);
        subTargetView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        EventBusHelper.register(this);
        // Page 0 with an empty keyword, using whatever mCategoryId currently holds.
        getSaleCBList(mCategoryId, 0, "", mOwnerJid);
    }

    @Override
    public void arguments(Bundle argument) {
        super.arguments(argument);
        isSearchCanceled = true;
        // Keeps the current value (0 at first) when the argument has no "type".
        mCategoryId = argument.getInt("type", mCategoryId);
        mOriginCategoryId = mCategoryId;
        Intent data = mActivity.getIntent();
        mPageType = data.getIntExtra("type", 0);
        mOwnerJid = data.getStringExtra("jid");
        if (mOwnerJid == null) {
            mOwnerJid = "";
        }
    }

    @Override
    public void fragmentReloadData() {
        isSearchCanceled = true;
        // Sets the flag but leaves mCategoryId and mSearchWord unchanged, so the reload uses the
        // current category with an empty keyword.
        initData();
    }


    @Override
    public void onFailure(Object baseResult, String requestCode) {

    }

    @Override
    public void onSuccess(Object baseResult, String requestCode) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initData.
        EventBusHelper.unregister(this);
        if (null != mActivity) {
            mActivity.removeView(mLoadingPage);
        }
        // Empties the shared list and detaches both listeners, so the adapter and swipe layout no
        // longer call into this fragment.
        mDataList.clear();
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
            mAdapter.setOnItemClickListener(null);
        }
        if (null != mSwipeLayout) {
            mSwipeLayout.setOnLoadMoreListener(null);
        }
    }

    /**
     * Sends the user directory as "jid", a fixed reqtype, and the keyword, page, author and
     * subtype. TypedToolsCallback is given this fragment, the page and the category.
     */
    private void getSaleCBList(int catalogId, int page, String requestCode, String jid) {
        AppLogger.logDebug("testzh ", "in  getSaleCBList! ");
        ApiClient.getInstance().loadCustomBrushInfo(new TypedToolsCallback(this, page, catalogId),
                ParamMap.create().add("jid", AppHelper.getUserDirectory())
                        .add("reqtype", "getsalecblist").add("keyword", requestCode)
                        .add("page", String.valueOf(page))
                        .add("authorjid", jid)
                        .add("subtype", String.valueOf(catalogId)));

    }

    /**
     * Runs on the main thread. A checked StatusBean means cancel. Otherwise the event applies only
     * when its count equals this fragment's original category, so each category's fragment reacts
     * only to its own search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoSearch(StatusBean data) {
        if (null == data) {
            return;
        }
        if (data.isChecked()) {
            mSearchWord = "";
            mCategoryId = mOriginCategoryId;

            if (!isSearchCanceled) {
                initData();
            }
            isSearchCanceled = true;
        } else {
            if(data.getCount() == mOriginCategoryId) {
                isSearchCanceled = false;
                // search results are requested with category 6
                mCategoryId = 6;
                // An empty word or a repeat of the current word sends nothing. For example,
                // searching "pen" twice in a row issues one request.
                if (!TextUtils.isEmpty(data.getText()) && !TextUtils.equals(data.getText(), mSearchWord)) {
                    mSearchWord = data.getText();
                    showLoadingDialog(UiUtils.getString(R.string.handling), true);
                    getSaleCBList(mCategoryId, 0, mSearchWord, mOwnerJid);
                }
            }
        }
    }

    /**
     * Posts the hot keyword only for the category-0 first page with resultcode 1. During a search
     * mCategoryId is 6, so nothing is posted.
     */
    public final void readHotWord(Object baseResult, int page) {
        if (mCategoryId != 0 || page != 0) {
            return;
        }
        if (!(baseResult instanceof GetSaleCBListResult)) {
            return;
        }
        GetSaleCBListResult result = (GetSaleCBListResult) baseResult;
        if (result.getResultcode() == 1) {
             EventBusHelper.post(new TextHolder(result.getHotKey()));
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The position indexes mDataList directly, because the adapter was built on the same list.
        StoreTypedTool storeTypedTool = mDataList.get(position);
        AppLogger.logDebug("testzh", "sale cb id is: " + storeTypedTool.getSalecbid());
        HIntent.create(mActivity, ToolsSellingDetailActivity.class)
                .putExtra("toolName", storeTypedTool.getSalecbname())
                .putExtra("toolId", String.valueOf(storeTypedTool.getSalecbid()))
                .putExtra("toolPicUrl", storeTypedTool.getCatalogurl())
                .putExtra("toolType", String.valueOf(storeTypedTool.getSaletype()))
                .start();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onLoadMore() {
        // With 36 items, the page is 2 and the remainder is 0, so page 2 is requested. With 40
        // items, the remainder is 4, so a no-more toast is shown. An empty list requests page 0.
        int page = mDataList.size() / ITEM_ONE_PAGE;
        // a partly filled last page means there is nothing more to load
        if (mDataList.size() % ITEM_ONE_PAGE > 0) {
            UiUtils.showShortToast("没有更多了！");
            finishSwipe(mSwipeLayout);
        } else {
            showLoadingDialog(UiUtils.getString(R.string.handling), true);
            getSaleCBList(mCategoryId, page, mSearchWord, mOwnerJid);
        }
    }

    @Override
    public void onRefresh() {
        showLoadingDialog(UiUtils.getString(R.string.handling), true);
        // Always page 0 with no keyword, even while a search is active.
        getSaleCBList(mCategoryId, 0, "", mOwnerJid);
    }
}
