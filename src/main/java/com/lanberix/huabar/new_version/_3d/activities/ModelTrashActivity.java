/*
 * Shows the user's trashed 3D models in a two-column staggered grid with load-more paging, and
 * lets each one be recovered. loadData sends a get3DList request. The activity is its own
 * ResultCallback, so both list pages and recovery replies land in onSuccess or onFailure, where
 * they are told apart by result type. mList is shared with the adapter, so each change to it is
 * followed by an adapter notify call. Until initSuccessView has set mSwipeLayout, outcomes go to
 * the loading page through setLoadingResult rather than to the swipe layout.
 */
package com.lanberix.huabar.new_version._3d.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import app.apply.EventBusHelper;
import app.apply.ModelHolder;
import app.net.request.ApiClient;
import app.util.AppUtils;
import app.util.CanvasRatioHelper;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.http.model.Action3DResult;
import com.lanberix.huabar.http.model.Get3DListResult;
import com.lanberix.huabar.new_version._3d.adapters.ModelLibraryListAdapter;
import com.lanberix.huabar.new_version._3d.interfaces.ModelRecoverListener;
import com.lanberix.huabar.new_version.base.BaseLoadingActivity;
import com.lanberix.huabar.new_version.model._3d.Model;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.LoadingPage;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemFullDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 回收站模型
 */
public class ModelTrashActivity extends BaseLoadingActivity implements ModelRecoverListener, ResultCallback {
    public SwipeToLoadLayout mSwipeLayout;
    public ModelLibraryListAdapter mAdapter;
    /**
     * Backing list handed to the adapter by reference. It is cleared when a page-1 result arrives
     * and on destroy, and appended to for later pages.
     */
    public final ArrayList<Model> mList = new ArrayList<>();

    @Override
    public boolean showCustom() {
        return true;
    }

    @Override
    public int getSucceedLayoutId() {
        return R.layout.layout_recyclerview_with_load_refresh;
    }

    @Override
    public int getEmptyImageResId() {
        return R.drawable.icon_my_message_empty;
    }

    @Override
    public CharSequence getEmptyText() {
        return UiUtils.getString2(R.string.trash_can_empty_remind);
    }

    @Override
    public void initData() {
        loadData(1);
    }

    @Override
    public void initSuccessView(View successView) {
        mSwipeLayout = findView(R.id.swipeToLoadLayout, successView);
        RecyclerView recyclerView = findView(R.id.swipe_target, successView);
        // Only load-more is enabled here, which is why onRefresh has nothing to do.
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setOnLoadMoreListener(this);

        int paddingSyz = UiUtils.dpToPx(6);
        recyclerView.setPadding(paddingSyz, 0, paddingSyz, 0);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new ItemFullDecoration(UiUtils.dpToPx(12)));
        recyclerView.setAdapter(mAdapter = new ModelLibraryListAdapter(this, R.layout.item_model_list, mList));
        mAdapter.setModelRecoverListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.trash_can, -1, this);
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityDestroy() {
        mList.clear();
    }

    @Override
    public void onActivityRestart() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_top_bar_left)
            finish();
    }

    @Override
    public void onFailure(Object result, String errorMsg) {
        if (isDestroyed)
            return;
        dismissDialog();
        UiUtils.showNetworkErrorToast();
        // A failure before the success view exists turns the whole page into the error state.
        // Afterwards only the network toast is shown and the load-more spinner is stopped.
        if (mSwipeLayout == null)
            setLoadingResult(LoadingPage.LoadingResult.ERROR);
        finishSwipe(mSwipeLayout);
    }

    @Override
    public void onLoadMore() {
        // With an empty list there is no page to continue from, so the spinner is stopped and a
        // no-more-data toast is shown instead of a request.
        if (AppHelper.isListEmpty(mList)) {
            finishSwipe(mSwipeLayout);
            UiUtils.showShortToastRes(R.string.no_more_data);
            return;
        }
        // The next page number is the last loaded model's page plus one: a last item from page 3
        // requests page 4.
        loadData(mList.get(mList.size() - 1).getPage() + 1);
    }

    @Override
    public void onRecoverModel(Model model) {
        // Recovery needs the network. The request carries the user directory as jid, the model uid
        // and reqtype recover, and its reply comes back to onSuccess as an Action3DResult.
        if (!AppUtils.isNetworkConnected()) {
            UiUtils.showNetworkErrorToast();
            return;
        }
        showLoadingDialog(null, UiUtils.getString2(R.string.deleting_data), true);
        ParamMap paramMap = ParamMap.create().add("jid", AppHelper.getUserDirectory())
                .add("uid", model.getUid())
                .add("reqtype", "recover");
        ApiClient.getInstance().action3D(this, paramMap);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onSuccess(Object result, String errorMsg) {
        // Replies that arrive after destroy are dropped, so no views or dialogs of a finished
        // activity are touched.
        if (isDestroyed)
            return;
        dismissDialog();
        if (result instanceof Get3DListResult) {
            Get3DListResult listResult = (Get3DListResult) result;
            List<Model> relist = listResult.getRelist();
            // An empty page shows the empty state on first load, an end-of-list toast while
            // loading more, and a no-current-data toast otherwise.
            if (AppHelper.isListEmpty(relist)) {
                if (mSwipeLayout == null)
                    setLoadingResult(LoadingPage.LoadingResult.EMPTY);
                else if (mSwipeLayout.isLoadingMore())
                    UiUtils.showShortToastRes(R.string.no_more_data);
                else
                    UiUtils.showShortToastRes(R.string.no_data_current);
            } else {
                // Page 1 replaces the list and later pages append. For appends the start index is
                // the size before appending: 20 items plus a 10-item page gives size 30 and
                // notifies the range starting at 20 with count 10.
                if (listResult.getPage() == 1) {
                    mList.clear();
                }
                CanvasRatioHelper.binPages(listResult.getPage(), relist);
                mList.addAll(relist);
                if (mSwipeLayout == null)
                    setLoadingResult(LoadingPage.LoadingResult.SUCCESS);
                else if (mSwipeLayout.isLoadingMore())
                    mAdapter.notifyItemRangeInserted(mList.size() - relist.size(), relist.size());
                else
                    mAdapter.notifyDataSetChanged();
            }
        } else if (result instanceof Action3DResult) {
            Action3DResult actionResult = (Action3DResult) result;
            int resId;
            // Result code 1 means success. The recovered uid is matched against mList, the model
            // is removed using its old index so the adapter can animate the removal, and it is
            // posted as a ModelHolder on the event bus for other subscribers.
            if (actionResult.getResultcode() == 1) {
                resId = R.string.recover_succeed_1;
                if (!AppHelper.isBlank(actionResult.getUid())) {
                    for (Model model : mList) {
                        if (actionResult.getUid().equals(model.getUid())) {
                            int index = mList.indexOf(model);
                            // Leaving the loop with break right after remove keeps the for-each
                            // iterator from advancing over a modified list.
                            mList.remove(model);
                            mAdapter.notifyItemRemoved(index);
                            ModelHolder modelHolder = new ModelHolder();
                            modelHolder.model = model;
                            EventBusHelper.post(modelHolder);
                            break;
                        }
                    }
                }
            } else
                resId = R.string.recover_failed_1;

            // The toast is built from the local success or failure string together with the
            // server's message.
            UiUtils.showToastOrFallback(UiUtils.getString2(resId), actionResult.getMsg());
        }
        // The swipe layout's loading state is ended for every reply type, recovery replies
        // included.
        finishSwipe(mSwipeLayout);
    }

    @Override
    public void pageReloadData() {
        initData();
    }

    /**
     * Requests one page of the trash list. Pages start at 1, as initData shows, and a page-1 reply
     * resets mList.
     */
    public void loadData(int page) {
        ParamMap paramMap = ParamMap.create().add("page", String.valueOf(page))
                .add("jid", AppHelper.getUserDirectory())
                .add("reqtype", "gabage");
        ApiClient.getInstance().get3DList(this, paramMap);
    }
}
