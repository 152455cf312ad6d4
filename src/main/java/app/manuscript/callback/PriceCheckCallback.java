/*
 * Closes the progress dialog after a price check and decides how the pay-type dialog opens. It
 * calls showPayTypeDialog(true) when the returned amount, after AppHelper.formatCents, is above
 * the activity's halfMoney, and false otherwise. A non-Double result also opens it with false. A
 * network failure shows a toast instead, and nothing runs once the activity is destroyed.
 */
package app.manuscript.callback;

import android.app.Dialog;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.ManuscriptRequirementActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class PriceCheckCallback implements ResultCallback {

    public final ManuscriptRequirementActivity activity;
    public final Dialog dialog;

    public PriceCheckCallback(ManuscriptRequirementActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Object result, String error) {
        if (activity.isDestroyed) {
            return;
        }
        dialog.dismiss();
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
    }

    @Override
    public void onSuccess(Object result, String info) {
        if (activity.isDestroyed) {
            return;
        }
        dialog.dismiss();
        if (result != null && result instanceof Double) {
            // The Double is turned into text, passed through formatCents and parsed back, so the
            // comparison uses the formatted value rather than the raw one.
            String money = AppHelper.formatCents("" + result, 1);
            double tempAllMoney = Double.parseDouble("" + money);
            // Strictly greater: an amount equal to halfMoney takes the false branch.
            if (tempAllMoney > activity.halfMoney) {
                activity.showPayTypeDialog(true);
            } else {
                activity.showPayTypeDialog(false);
            }
        } else {
            activity.showPayTypeDialog(false);
        }
    }
}
