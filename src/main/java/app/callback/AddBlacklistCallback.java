/*
 * Turns the server's reply to an add-to-blacklist request into a single toast on the personal info
 * screen. Both callbacks return at once when the activity is marked destroyed, so nothing is shown
 * for a screen that is gone.
 */
package app.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import app.util.UiUtils;
import app.util2.AppHelper;

import java.util.Map;

public class AddBlacklistCallback implements ResultCallback {

    public final PersonalInfoActivity activity;

    public AddBlacklistCallback(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object tag, String errorString) {
        if (activity.isDestroyed) {
            return;
        }
        UiUtils.showNetworkErrorToast();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object obj, String encryptor) {
        if (activity.isDestroyed) {
            return;
        }
        // A null or non-Map result counts as bad data and stops here.
        if (obj == null || !(obj instanceof Map)) {
            UiUtils.showDataErrorToast();
            return;
        }
        Map<String, Object> map = (Map<String, Object>) obj;
        // A status of 1 means the user was added.
        int status = (int) map.get("status");
        String msg = (String) map.get("msg");
        // tipResId stays 0 when the server sent a non-blank msg, so only that msg is shown.
        // Otherwise a local string picked by status becomes the fallback. For example, status 1
        // with a blank msg falls back to the add-blacklist-success text.
        int tipResId = 0;
        if (status == 1) {
            if (AppHelper.isBlank(msg)) {
                tipResId = R.string.add_blacklist_success;
            }
        } else {
            if (AppHelper.isBlank(msg)) {
                tipResId = R.string.data_wrong_retry;
            }
        }
        // When tipResId is 0, the fallback passed is null.
        UiUtils.showToastOrFallback(msg, tipResId != 0 ? UiUtils.getString2(tipResId) : null);
    }
}
