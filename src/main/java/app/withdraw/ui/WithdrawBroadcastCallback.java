/*
 * Turns a successful reply into a global broadcast: when the activity is still alive and the
 * result is a Double, its string form is sent under the extra "money" with a fixed action. Results
 * of any other type are ignored, and failures do nothing.
 */
package app.withdraw.ui;

import android.content.Intent;

import app.util.AppUtils;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.withdraw.activity.WithdrawActivity;

public class WithdrawBroadcastCallback implements ResultCallback {

    public final WithdrawActivity activity;

    public WithdrawBroadcastCallback(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result, String msg) {
        if (activity.isDestroyed) return;
        if (result != null && result instanceof Double) {
            Intent intent = new Intent("com.lanberix.huabar.ui.buyhuabiactivity.withdrawmoney");
            intent.putExtra("money", result.toString());
            AppUtils.sendGlobalBroadcast(intent);
        }
    }

    @Override
    public void onFailure(Object result, String msg) {

    }
}
