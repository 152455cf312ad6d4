/*
 * Takes a network result and, when it is a Double, stores it on the charge activity as its local
 * remuneration. On page type 2 it then opens the pay-type dialog once, passing the "cashPledge"
 * float from the launching intent. Failures are ignored.
 */
package app.manuscript.callback;

import com.lanberix.huabar.new_version.manuscript.activity.ChargeCashPledgeActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class CashPledgeCallback implements ResultCallback {

    public final ChargeCashPledgeActivity activity;

    public CashPledgeCallback(ChargeCashPledgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object result, String error) {
    }

    @Override
    public void onSuccess(Object result, String info) {
        if (result != null && result instanceof Double) {
            activity.mLocalRemuneration = (Double) result;
            // isDialogShowing is set before the dialog is shown, so a second success reply does
            // not open it again; nothing here resets the flag.
            if (activity.mPageType == 2 && !activity.isDialogShowing) {
                activity.isDialogShowing = true;
                // Falls back to 0 when the intent carries no "cashPledge" extra.
                float cashPledge = activity.getIntent().getFloatExtra("cashPledge", 0);
                activity.showPayTypeDialog(cashPledge);
            }
        }
    }
}
