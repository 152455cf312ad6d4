/*
 * Handles the reply to following or unfollowing the user at the fragment's current list position.
 * The reply is a string array whose second entry must be "1", and the result code picks follow
 * ("1") or unfollow ("2"). It updates that row and the stored follow count, then shows a toast.
 * The loading dialog is closed first on every reply while the fragment lives.
 */
package app.me.callback;

import android.support.v7.widget.RecyclerView;

import app.util.AppContext;
import app.util.SettingsPrefs;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.fragment.UserListFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

/**
 * 用户列表-关注/取消关注回调
 */
public class UserFollowCallback implements ResultCallback {

    private final UserListFragment fragment;

    public UserFollowCallback(UserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object result, String resultCode) {
        if (fragment.isDestroyed) {
            return;
        }

        fragment.dismissLoadingDialog();

        AppContext.showShortToastRes(R.string.operate_failed);
    }

    @Override
    public void onSuccess(Object result, String resultCode) {
        if (fragment.isDestroyed) {
            return;
        }

        fragment.dismissLoadingDialog();

        if (result != null) {
            int message = R.string.operate_failed;
            int num = SettingsPrefs.getIntPref("follow_num", 0);
            // The reply must be a String array with at least three entries; the entry at index 2
            // goes to the toast call together with the message.
            String[] results = (String[]) result;
            String huabarId = results[2];

            // If neither branch matches, the toast stays operate_failed and the count is written
            // back unchanged.
            if ("1".equals(resultCode) && "1".equals(results[1])) {
                message = R.string.attentionsuccess;
                fragment.mDatas.get(fragment.mCurrentPos).setFollowType(2);
                num += 1;

                // A fling that is still settling is stopped before the row is redrawn.
                if (fragment.mRecyclerView != null && fragment.mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    fragment.mRecyclerView.stopScroll();
                }
                fragment.mAdapter.notifyItemChanged(fragment.mCurrentPos);

            } else if ("2".equals(resultCode) && "1".equals(results[1])) {
                message = R.string.cancelsuccess;
                num -= 1;

                if (fragment.mRecyclerView != null && fragment.mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    fragment.mRecyclerView.stopScroll();
                }

                // Page type 0 drops the row entirely; other pages keep it and reset its follow
                // type to 0.
                if (fragment.mCurrentPageType == 0) {
                    fragment.mDatas.remove(fragment.mCurrentPos);
                    fragment.mAdapter.notifyItemRemoved(fragment.mCurrentPos);
                } else {
                    fragment.mDatas.get(fragment.mCurrentPos).setFollowType(0);
                    fragment.mAdapter.notifyItemChanged(fragment.mCurrentPos);
                }
            }

            AppContext.showToastOrFallback(huabarId,
                    AppContext.getString2(message));
            // The count never goes below zero; for example, 0 stored and one unfollow gives -1,
            // which is saved as 0.
            num = num >= 0 ? num : 0;
            SettingsPrefs.putIntPref("follow_num", num);
        }
    }
}
