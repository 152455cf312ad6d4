/*
 * Handles the reply to a report submission that ReportImageCallback started. It reaches the
 * activity through that callback. The dialog is dismissed on every path where the activity is
 * still alive. Only an Action3DResult whose result code is 1 counts as success; it shows a toast
 * and closes the screen.
 */
package app.report.callbacks;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.model.Action3DResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class ReportSubmitResultCallback implements ResultCallback {

    public final ReportImageCallback submitCallback;

    public ReportSubmitResultCallback(ReportImageCallback submit) {
        this.submitCallback = submit;
    }

    @Override
    public void onFailure(Object o, String s) {
        if (submitCallback.activity.isDestroyed) return;
        submitCallback.activity.dismissDialog();
        UiUtils.showNetworkErrorToast();
    }

    @Override
    public void onSuccess(Object o, String s) {
        if (submitCallback.activity.isDestroyed) return;
        submitCallback.activity.dismissDialog();
        // Any other reply type, including null, falls through to the failure toast.
        if (o instanceof Action3DResult) {
            int code = ((Action3DResult) o).getResultcode();
            if (1 == code) {
                UiUtils.showShortToastRes(R.string.report_success);
                submitCallback.activity.finish();
            } else {
                UiUtils.showShortToastRes(R.string.report_failed);
            }
        } else {
            UiUtils.showShortToastRes(R.string.report_failed);
        }
    }
}
