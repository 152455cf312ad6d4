/*
 * Confirm handler for the exchange dialog. With mShouldPay at zero it calls finishBusiness
 * directly; with a positive amount it opens the payment-type chooser for that amount. A negative
 * amount does nothing.
 */
package app.callback;

import com.lanberix.huabar.new_version.view.NoteTradingRemindDialog;
import com.lanberix.huabar.ui.CopyrightExchangeBuyActivity;

public class CopyrightExchangeConfirmListener implements NoteTradingRemindDialog.OnConfirmTradeListener {
    public final CopyrightExchangeBuyActivity activity;

    public CopyrightExchangeConfirmListener(CopyrightExchangeBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmed(String selectedReason) {
        if (activity.mShouldPay == 0) {
            activity.finishBusiness("1111111111","0");
        } else if(activity.mShouldPay > 0){
            activity.showPayTypeDialog(activity.mShouldPay);
        }
    }
}
