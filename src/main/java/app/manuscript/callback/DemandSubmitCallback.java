/*
 * Handles the server reply to submitting a planning demand. On the success code it closes the edit
 * screen with RESULT_OK; otherwise it shows the server's message or a generic failure. Either way
 * it then hides the progress dialog and clears the activity's isSubmitting flag.
 */
package app.manuscript.callback;

import android.app.Activity;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.EditPlanningInfoActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

public class DemandSubmitCallback implements ResultCallback {
    public final EditPlanningInfoActivity activity;

    public DemandSubmitCallback(EditPlanningInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result, String imei) {
        // Returns before touching any view once the activity is destroyed, so the dialog and
        // isSubmitting are left as they are.
        if (activity.isDestroyed) {
            return;
        }
        if (result != null) {
            HashMap<String, String> map = (HashMap<String, String>) result;
            String key = map.get("key");
            // Only the code "1" counts as success. Any other code, including a missing one, shows
            // the key text if that text is not blank.
            if ("1".equals(map.get("code"))) {
                UiUtils.showShortToastRes(R.string.operate_success);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                if (!AppHelper.isBlank(key)) {
                    UiUtils.showToast(key);
                } else {
                    UiUtils.showShortToastRes(R.string.operate_failed);
                }
            }
        }
        // Also runs for a null result, so the flag is cleared even when the reply carries no data.
        activity.dismissDialog();
        activity.isSubmitting = false;
    }

    @Override
    public void onFailure(Object error, String imei) {
        if (activity.isDestroyed) {
            return;
        }
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
        activity.isSubmitting = false;
        activity.dismissDialog();
    }
}
