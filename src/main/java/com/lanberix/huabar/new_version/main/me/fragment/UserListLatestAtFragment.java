/*
 * Shows the current account's recently @-mentioned users, read from the local greenDAO at-record
 * table newest id first, 20 rows per page and capped at 100 list entries. initData records the
 * account, loads the first page, then trims stored records once more than 100 exist. The mDbId
 * field is the paging cursor shared by both loaders: each added row overwrites it, so it ends as
 * the smallest id shown, and load-more asks only for ids below it. onLoadMore stops early once the
 * list already holds 100 entries.
 */
package com.lanberix.huabar.new_version.main.me.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.apply.manager.DaoSessionHolder;
import app.apply.manager.HMessageRepository;
import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.db.entries.HUserAt;
import com.lanberix.huabar.greenrobot.gen.HUserAtDao;
import com.lanberix.huabar.new_version.at.adapters.UserListLatestAtAdapter;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemLinearDecoration;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:新版本的最近@用户列表界面
 */
public class UserListLatestAtFragment extends UserListFragment{
    /**
     * Number of rows fetched by one query, for the first page and for each load-more.
     */
    public final int PAGE_LIMIT = 20;
    /**
     * Upper bound on entries kept in the list, also the stored-record count above which
     * checkDataCount trims.
     */
    public final int MAX_LATEST_AT = 100;

    /**
     * Id of the last row added to the list, which is the oldest one shown; it stays null until a
     * row is loaded.
     */
    public Long mDbId;

    @Override
    public void fragmentReloadData() {
        loadLatestAt(false);
    }

    @Override
    public void initData() {
        // Must be set before any query, because every query filters on this account.
        mCurrentUserJid = AppUtils.getAccountUsername();
        loadLatestAt(false);
        // Runs after the first page has been loaded, so trimming does not affect the rows already
        // shown.
        checkDataCount();
    }

    private void checkDataCount(){
        // check data count
        QueryBuilder<HUserAt> countQueryBuilder = DaoSessionHolder.getInstance().getSession().getHUserAtDao().queryBuilder();
        countQueryBuilder.where(HUserAtDao.Properties.UserJid.eq(AppHelper.appendAppFolder(mCurrentUserJid)));
        // Example: with 130 stored rows the newest 100 are fetched, and the id of the 100th is
        // passed to the repository delete call.
        if (countQueryBuilder.count() > MAX_LATEST_AT) {
            // check data
            QueryBuilder<HUserAt> checkQueryBuilder = DaoSessionHolder.getInstance().getSession().getHUserAtDao().queryBuilder();
            checkQueryBuilder.where(HUserAtDao.Properties.UserJid.eq(AppHelper.appendAppFolder(mCurrentUserJid)));
            checkQueryBuilder.orderDesc(HUserAtDao.Properties.Id);
            checkQueryBuilder.limit(MAX_LATEST_AT);
            List<HUserAt> hUserAtList = checkQueryBuilder.build().list();
            // Index 99 is the 100th newest row; the count check above guarantees the list holds at
            // least 100 rows.
            Long deleteBeforeId = hUserAtList.get(MAX_LATEST_AT - 1).getId();
            // delete
            HMessageRepository.getInstance().deleteAtRecordsBefore(AppHelper.appendAppFolder(mCurrentUserJid), deleteBeforeId);
        }
    }

    @Override
    public void initView(View view) {
        mSwipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        // Only load-more is wired, so the list has no pull-to-refresh.
        mSwipeLayout.setOnLoadMoreListener(this);

        mAdapter = new UserListLatestAtAdapter(mActivity, R.layout.item_user_latest_at, mDatas);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView = findView(R.id.swipe_target, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new ItemLinearDecoration(true, 1));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setType(mSubPageType);
    }

    @Override
    public void onLoadMore() {
        // With no data there is no cursor to page from, so the swipe just ends.
        if (AppHelper.isListEmpty(mDatas)) {
            finishSwipe(mSwipeLayout);
        } else {
            // Example: with 100 entries shown, a toast reports no more data and no query runs.
            if (mDatas.size() >= MAX_LATEST_AT){
                UiUtils.showShortToastRes(R.string.no_more_data);
                finishSwipe(mSwipeLayout);
                return;
            }
            loadLatestAt(true);
            // The load is synchronous, so the swipe can end right after it returns.
            finishSwipe(mSwipeLayout);
        }
    }

    private void loadLatestAt(boolean loadMore) {
        ArrayList<UserBean> result = loadLatestAt(mDbId, mCurrentUserJid, loadMore);
        // On load-more an empty page only shows a toast; on the first load it switches the
        // fragment to its empty state.
        if (AppHelper.isListEmpty(result)) {
            if (loadMore) {
                UiUtils.showShortToastRes(R.string.no_more_data);
                return;
            } else
                setLoadResult(BaseDataFragment.Result.EMPTY);
        } else {
            mDatas.addAll(result);
            if (loadMore) {
                // Example: 20 existing rows plus 20 new rows notifies an insert of 20 items
                // starting at position 20.
                mAdapter.notifyItemRangeInserted(mDatas.size() - result.size(), result.size());
            } else {
                setLoadResult(BaseDataFragment.Result.SUCCESS);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private ArrayList<UserBean> loadLatestAt(Long lastDbId, String userJid, boolean loadMore) {
        ArrayList<UserBean> result = new ArrayList<>();
        QueryBuilder<HUserAt> queryBuilder = DaoSessionHolder.getInstance().getSession().getHUserAtDao().queryBuilder();
        queryBuilder.where(HUserAtDao.Properties.UserJid.eq(AppHelper.appendAppFolder(userJid)));
        if (loadMore) {
            // Keyset paging: only rows older than the last shown id, so pages never overlap.
            queryBuilder.where(HUserAtDao.Properties.Id.lt(lastDbId));
        }
        queryBuilder.orderDesc(HUserAtDao.Properties.Id);
        queryBuilder.limit(PAGE_LIMIT);
        List<HUserAt> hUserAtList = queryBuilder.build().list();
        if (!AppHelper.isListEmpty(hUserAtList)) {
            // Example: with 90 entries shown and 20 rows fetched, loadCount is 10 and only 10 rows
            // are added.
            int loadCount = MAX_LATEST_AT - mDatas.size();
            if (loadCount <= 0){
                // When the list is already full, records before the cursor are deleted and null is
                // returned.
                HMessageRepository.getInstance().deleteAtRecordsBefore(AppHelper.appendAppFolder(mCurrentUserJid), mDbId);
                return null;
            }
            int realCount = Math.min(loadCount, hUserAtList.size());
            for (int i = 0; i < realCount; i++) {
                UserBean data = new UserBean();
                HUserAt hUserAt = hUserAtList.get(i);
                data.setUserJid(hUserAt.getAtUserJid());
                data.setNickName(hUserAt.getNickName());
                data.setFaceUrl(hUserAt.getFaceUrl());
                result.add(data);

                // Rows arrive in descending id order, so after the loop mDbId holds the smallest
                // id added.
                mDbId = hUserAt.getId();
            }
        }

        return result;
    }
}
