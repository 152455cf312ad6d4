/*
 * Receives the server's answer to buying a custom brush with coins and drives the payment screen
 * from it. Both paths dismiss the progress dialog first and then stop if the activity is already
 * destroyed, so a late reply does nothing more to that screen. A result code of 1 reloads the
 * brush list for the bought brush and leaves the activity open; every other outcome ends by
 * finishing the activity.
 */
package app.pay;

import android.content.Intent;

import app.util.AppLogger;
import app.util.UiUtils;

import com.lanberix.huabar.http.model.BuyCBResult;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;

public class BuyCoinCallback implements ResultCallback {

    public final HBPaymentActivity activity;

    public BuyCoinCallback(HBPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object data, String message) {
        activity.dismissDialog();

        if (activity.isDestroyed) {
            return;
        }

        activity.finish();
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object data, String message) {
        activity.dismissDialog();

        if (activity.isDestroyed) {
            return;
        }

        if (data instanceof BuyCBResult) {
            BuyCBResult retval = (BuyCBResult) data;
            if (retval.getResultcode() == 1) {
                //buy cb by coin success, update local cb
                String newCbId = retval.getNewcdid();
                int subtype = retval.getSubtype();
                AppLogger.logDebug("testzh ", "buyCBByCoin success! ");

                activity.loadCBListOnlyForSort(subtype, newCbId);
                return;
            } else if (retval.getResultcode() == 3) {
                UiUtils.showToast(retval.getMsg());
                //结果码为3时 直接去账户页面
                Intent intent = new Intent(activity, MyAccountActivity.class);
                activity.startActivity(intent);
            } else {
                UiUtils.showToast(retval.getMsg());
            }
        } else {
            UiUtils.showDataErrorToast();
        }
        activity.finish();
    }

}
