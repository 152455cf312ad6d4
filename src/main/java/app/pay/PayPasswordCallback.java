/*
 * Reacts to the server's check of the payment password typed on the payment screen. After the
 * destroyed-activity guard the dialog is dismissed; a request failure re-enables the password
 * field and shows a retry toast.
 */
package app.pay;

import android.view.View;

import app.util.UiUtils;
import app.util.AppUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;

public class PayPasswordCallback implements ResultCallback {

    public final HBPaymentActivity activity;

    public PayPasswordCallback(HBPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object data, String message) {
        if (activity.isDestroyed) {
            return;
        }

        activity.dismissDialog();
        activity.mEtPayPassword.setInputable(true);
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
    }

    @Override
    public void onSuccess(Object data, String message) {
        if (activity.isDestroyed) {
            return;
        }

        activity.dismissDialog();
        if (null != data && data instanceof Integer) {
            // Only the Integer 1 accepts the password: the activity's intent goes out as a local
            // PAY broadcast and the screen closes. Any other number shows the incorrect and
            // forgot-password hints and re-enables input; a null or non-Integer payload changes
            // nothing beyond the dismissed dialog.
            if (1 == (int) data) {
                activity.getIntent().setAction("com.haowanlab.huabar.PAY");
                AppUtils.sendLocalBroadcast(activity.getIntent());
                activity.finish();
            } else {
                activity.mTvPasswordRemind.setVisibility(View.GONE);
                activity.mTvPasswordIncorrectRemind.setVisibility(View.VISIBLE);
                activity.mEtPayPassword.setInputable(true);
                activity.mTvPasswordForgetRemind.setVisibility(View.VISIBLE);
                activity.mTvPasswordForgetRemind.setClickable(true);
            }
        }
    }

}
