/*
 * Handles the server reply to a profile edit, dismissing the progress dialog first on every path.
 * A reply map whose "code" is "1" shows a message chosen by type, saves the nickname through
 * saveResult and schedules EditInfoFinishRunnable. Any other code, a null result or a failure
 * shows an error toast.
 */
package app.ui.callbacks;

import app.util.AppLogger;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.activity.EditInfoActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

public class EditInfoSubmitCallback implements ResultCallback {
    public final EditInfoActivity activity;
    public final int type;
    public final String nickname;

    public EditInfoSubmitCallback(EditInfoActivity activity, int type, String nickname) {
        this.activity = activity;
        this.type = type;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(Object result, String message) {
        activity.dismissDialog();
        if (result == null) {
            UiUtils.showToastRes(R.string.data_wrong_retry);
            return;
        }
        HashMap map = (HashMap) result;
        if (map == null) return;
        String code = (String) map.get("code");
        AppLogger.logErrorMessage((String) map.get("type") + " ---- " + code);
        if ("1".equals(code)) {
            // Types 1 and 2 get the long audit toasts for nickname and signature; any other type
            // gets the short success toast.
            if (type == 1) {
                UiUtils.showLongToastRes(R.string.need_audit_nickname_alarm);
            } else if (type == 2) {
                UiUtils.showLongToastRes(R.string.need_audit_sign_alarm);
            } else {
                UiUtils.showToastRes(R.string.submit_info_succeed);
            }
            activity.saveResult(nickname);
            Runnable runnable = new EditInfoFinishRunnable(this);
            // The finish step runs on the main handler about 100 ms later, after saveResult has
            // already run.
            UiUtils.getMainHandler().postDelayed(runnable, 100);
        } else {
            UiUtils.showToastRes(R.string.submit_info_failed);
        }
    }

    @Override
    public void onFailure(Object errorMessage, String exception) {
        activity.dismissDialog();
        UiUtils.showToastRes(R.string.data_wrong_retry);
    }
}
