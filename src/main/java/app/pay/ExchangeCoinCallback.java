/*
 * Handles the reply to redeeming a card number and password for coins on the exchange screen.
 * Unless the activity is destroyed, both outcomes restore the normal UI first; a successful result
 * broadcasts the coin-purchase success action globally, clears both input fields and shows a
 * dialog with the added coins, while a failed one shows the server message or a default
 * exchange-failed text.
 */
package app.pay;

import android.content.Intent;

import app.util.AppUtils;
import app.util.UiUtils;

import com.lanberix.huabar.http.model.ExchangeCoinResult;
import com.lanberix.huabar.new_version.ads.ymnovel.ExchangeCoinSucceedDialog;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.payment.PointsExchangeCoinActivity;

public class ExchangeCoinCallback implements ResultCallback {

    public final PointsExchangeCoinActivity activity;

    public ExchangeCoinCallback(PointsExchangeCoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object data, String message) {
        if (activity.isDestroyed) {
            return;
        }

        activity.normalUi();
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object data, String message) {
        if (activity.isDestroyed) {
            return;
        }

        activity.normalUi();
        if (data instanceof ExchangeCoinResult) {
            ExchangeCoinResult rVal = (ExchangeCoinResult) data;
            if (rVal.isSucceed()) {
                AppUtils.sendGlobalBroadcast(new Intent("com.lanberix.huabar.ui.buyhuabiactivity.buyhuabisuccess1"));
                activity.mEtCardNumber.setText("");
                activity.mEtCardPassword.setText("");
                new ExchangeCoinSucceedDialog(activity).show(rVal.getAddhuabacoin());
            } else {
                UiUtils.showToastOrFallback(rVal.getMsg(), "画币兑换失败");
            }
        } else {
            // Any payload that is not an ExchangeCoinResult is treated as a data error.
            UiUtils.showDataErrorToast();
        }
    }

}
