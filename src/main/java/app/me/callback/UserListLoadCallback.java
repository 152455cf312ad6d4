/*
 * Handles each page of a user-list load, appending the users to the fragment's data. While
 * mSearchStatus is 1, a reply only stops the loading animation. The swipe layout tells whether
 * this is a load-more. During a load-more, errors and empty results only show a toast, while a
 * first or full load sets the fragment's ERROR, EMPTY or SUCCESS state.
 */
package app.me.callback;

import app.util.AppContext;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.main.me.fragment.UserListFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

/**
 * 用户列表-数据加载回调
 */
public class UserListLoadCallback implements ResultCallback {

    private final UserListFragment fragment;

    public UserListLoadCallback(UserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object result, String resultCode) {
        if (fragment.isDestroyed) {
            return;
        }

        if (1 == fragment.mSearchStatus) {
            fragment.finishSwipe(fragment.mSwipeLayout); //关闭加载动画
            return;
        }

        // Without a swipe layout, or when it is not loading more, the failure replaces the list
        // with the ERROR state.
        if (fragment.mSwipeLayout == null || !fragment.mSwipeLayout.isLoadingMore()) {
            fragment.setLoadResult(BaseDataFragment.Result.ERROR);
        } else {
            AppContext.showShortToastRes(R.string.data_wrong_retry);
        }

        // The animation is stopped at the end of each path through both methods.
        fragment.finishSwipe(fragment.mSwipeLayout); //关闭加载动画
    }

    @Override
    public void onSuccess(Object result, String resultCode) {
        if (fragment.isDestroyed) {
            return;
        }

        if (1 == fragment.mSearchStatus) {
            fragment.finishSwipe(fragment.mSwipeLayout); //关闭加载动画
            return;
        }

        if (result != null) {
            ArrayList users = (ArrayList) result;
            if (!AppHelper.isListEmpty(users)) {
                // checkSelected sees the new users before they join mDatas.
                fragment.checkSelected(users);
                fragment.mDatas.addAll(users);

                //更新列表
                if (fragment.mAdapter != null) {
                    // Only the new range is announced; for example, 20 rows plus 10 added gives
                    // start 20 and count 10.
                    fragment.mAdapter.notifyItemRangeInserted(fragment.mDatas.size() - users.size(), users.size());
                }

                // 全量加载
                if (fragment.mSwipeLayout == null) {
                    // Without a swipe layout the load is taken as a full load and SUCCESS is set;
                    // with one, the shown state is left as is.
                    fragment.setLoadResult(BaseDataFragment.Result.SUCCESS);
                }
            } else {
                //没有数据加载了
                if (fragment.mSwipeLayout != null && fragment.mSwipeLayout.isLoadingMore()) {
                    AppContext.showShortToastRes(R.string.no_more_data);
                } else {
                    // On a first load an empty reply shows the EMPTY state; during a load-more the
                    // toast above says there is no more data.
                    fragment.setLoadResult(BaseDataFragment.Result.EMPTY);
                }
            }
        } else {
            // Same split as onFailure: a load-more keeps the rows shown and only shows a toast.
            if (fragment.mSwipeLayout == null || !fragment.mSwipeLayout.isLoadingMore()) {
                fragment.setLoadResult(BaseDataFragment.Result.ERROR);
            } else {
                AppContext.showShortToastRes(R.string.data_wrong_retry);
            }
        }

        fragment.finishSwipe(fragment.mSwipeLayout); //关闭加载动画
    }
}
