/*
 * Handles the server reply for a page of blacklisted users and fills the blacklist screen. Each
 * callback first returns early once the activity is destroyed. A missing or non-Map reply, or a
 * status other than 1, shows a toast and stops the swipe indicator. A good reply either fills an
 * empty list or, during load-more, appends to it.
 */
package app.blacklist.callbacks;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.users.blacklist.activity.BlackListManagementActivity;

import java.util.List;
import java.util.Map;

public class BlackListLoadCallback implements ResultCallback {
    public final BlackListManagementActivity activity;

    public BlackListLoadCallback(BlackListManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object o, String s) {
        // Returning here keeps the callback from touching toasts or views once the screen has been
        // torn down.
        if (activity.isDestroyed) return;
        UiUtils.showNetworkErrorToast();
        activity.finishSwipe(activity.mSwipeLayout);
    }

    @Override
    public void onSuccess(Object o, String s) {
        if (activity.isDestroyed) return;
        if (o == null || !(o instanceof Map)) {
            UiUtils.showDataErrorToast();
            activity.finishSwipe(activity.mSwipeLayout);
            return;
        }
        Map<String, Object> map = (Map<String, Object>) o;
        // The unboxing cast needs "status" to be present as an Integer.
        int status = (int) map.get("status");
        String msg = (String) map.get("msg");
        if (status != 1) {
            if (AppHelper.isBlank(msg)) {
                UiUtils.showDataErrorToast();
            } else {
                UiUtils.showToast(msg);
            }
            activity.finishSwipe(activity.mSwipeLayout);
            return;
        }
        List<UserBean> list = (List<UserBean>) map.get("key");
        // An empty user list means a first load or refresh, so the whole adapter is redrawn rather
        // than a range.
        if (AppHelper.isListEmpty(activity.mUserList)) {
            activity.finishSwipe(activity.mSwipeLayout);
            if (AppHelper.isListEmpty(list)) {
                UiUtils.showShortToastRes(R.string.no_data_current);
            } else {
                activity.mUserList.addAll(list);
                activity.mAdapter.notifyDataSetChanged();
            }
        } else if (activity.mSwipeLayout.isLoadingMore()) {
            activity.finishSwipe(activity.mSwipeLayout);
            if (AppHelper.isListEmpty(list)) {
                UiUtils.showShortToastRes(R.string.no_more_data);
            } else {
                activity.mUserList.addAll(list);
                // The range begins at the old size. For example, 20 users plus 10 new gives size
                // 30, so the insert starts at 30 - 10 = 20 with a count of 10.
                activity.mAdapter.notifyItemRangeInserted(activity.mUserList.size() - list.size(), list.size());
            }
        }
    }
}
