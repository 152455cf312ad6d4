/*
 * Handles the server reply for taking one user off the blacklist. If the request fails or is
 * rejected, the user's operate status goes back to 0 so the item can be acted on again. On success
 * the user is dropped from the activity's list, and the adapter is told which row went. Nothing is
 * done once the activity is destroyed.
 */
package app.blacklist.callbacks;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.users.blacklist.activity.BlackListManagementActivity;

import java.util.Map;

public class BlackListRemoveCallback implements ResultCallback {
    public final BlackListManagementActivity activity;
    public final UserBean user;

    public BlackListRemoveCallback(BlackListManagementActivity activity, UserBean user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onFailure(Object o, String s) {
        if (activity.isDestroyed) return;
        user.setOperateStatus(0);
        UiUtils.showNetworkErrorToast();
    }

    @Override
    public void onSuccess(Object o, String s) {
        if (activity.isDestroyed) return;
        if (o == null || !(o instanceof Map)) {
            UiUtils.showDataErrorToast();
            user.setOperateStatus(0);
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
            user.setOperateStatus(0);
            return;
        }
        // The index has to be read before the removal, because afterwards indexOf would return -1
        // and the adapter would be given a wrong position.
        final int index = activity.mUserList.indexOf(user);
        // remove(Object) takes out the first element that equals the user, so this depends on
        // UserBean equality.
        activity.mUserList.remove(user);
        activity.mAdapter.notifyItemRemoved(index);
        UiUtils.showShortToastRes(R.string.remove_blacklist_success);
    }
}
