/*
 * Handles the server reply to an account-cancellation request. Both paths return early once the
 * activity is destroyed, so no dialog or toast touches a torn-down screen. A success reply must be
 * a ParamMap. Its "code" selects the outcome: "1" means accepted, "2" means rejected and anything
 * else means bad data.
 */
package app.account.callback;

import android.text.TextUtils;

import app.util.UiUtils;
import app.util.AppUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.account.ApplyCancelAccountActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.LinkedHashMap;

public class CancelAccountCallback implements ResultCallback {

    public final ApplyCancelAccountActivity activity;

    public CancelAccountCallback(ApplyCancelAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object tag, String error) {
        if (activity.isDestroyed()) {
            return;
        }
        UiUtils.showDataErrorToast();
        activity.dismissDialog();
    }

    @Override
    public void onSuccess(Object tag, String error) {
        if (activity.isDestroyed()) {
            return;
        }
        activity.dismissDialog();
        // A null tag or one of any other type is treated as malformed data.
        if (!(tag instanceof ParamMap)) {
            UiUtils.showDataErrorToast();
            return;
        }
        LinkedHashMap map = (ParamMap) tag;
        String code = (String) map.get("code");
        String msg = (String) map.get("msg");
        if (TextUtils.equals("1", code)) {
            UiUtils.showShortToastRes(R.string.apply_succeed);
            // The relogin flag is set as soon as the request is accepted, before any dialog
            // appears.
            AppUtils.setNeedRelogin(true);
            // A server message is shown in a dialog whose dismiss listener gets this callback.
            // Without a message, the activity's success path runs at once.
            if (!TextUtils.isEmpty(msg)) {
                activity.showCloseFailedDialog(msg, new CancelAccountDismissListener(this));
            } else {
                activity.cancelAccountSucceed();
            }
        } else if (TextUtils.equals("2", code)) {
            // On rejection the message dialog is optional, but the failure toast always shows.
            if (!TextUtils.isEmpty(msg)) {
                activity.showCloseFailedDialog(msg, null);
            }
            UiUtils.showShortToastRes(R.string.apply_failed);
        } else {
            UiUtils.showDataErrorToast();
        }
    }
}
