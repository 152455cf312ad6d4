/*
 * Loads user info into VerificationInfoActivity. Unless the activity is destroyed, a non-null
 * result is cast to UserBean and passed to bundleData, and the dialog is dismissed on both success
 * and failure.
 */
package app.withdraw.ui;

import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.withdraw.activity.VerificationInfoActivity;

public class VerifyInfoCallback implements ResultCallback {
    public final VerificationInfoActivity activity;

    @Override
    public void onSuccess(Object result, String msg) {
        if (activity.isDestroyed)
            return;
        // A null result skips bundleData but still dismisses the dialog.
        if (null != result) {
            UserBean userBean = (UserBean) result;
            activity.bundleData(userBean);
        }
        activity.dismissDialog();
    }

    @Override
    public void onFailure(Object result, String msg) {
        if (activity.isDestroyed)
            return;
        activity.dismissDialog();
    }

    public VerifyInfoCallback(VerificationInfoActivity activity) {
        this.activity = activity;
    }
}
