/*
 * Handles the server result of a make-up sign-in for one date on SignCalendarActivity. On status
 * "1" it spends one remaining make-up day, marks success, adds the returned coins and reloads that
 * date's history. Otherwise it shows the server text or a generic failure toast. Each failure path
 * closes the progress dialog, while the success path does not close it here.
 */
package app.sign;

import static app.util.AppUtils.addCoins;
import static app.util.AppUtils.parseIntOrDefault;
import static app.util.UiUtils.showDataErrorToast;
import static app.util.UiUtils.showNetworkErrorToast;
import static app.util.UiUtils.showShortToastRes;
import static app.util.UiUtils.showToast;

import app.util2.StringUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.new_sign.SignCalendarActivity;

import java.util.Map;

public class ReplenishCallback implements ResultCallback {
    public final SignCalendarActivity activity;
    public final String date;

    public ReplenishCallback(SignCalendarActivity activity, String date) {
        this.activity = activity;
        this.date = date;
    }

    @Override
    public void onFailure(Object o, String s) {
        if (activity.isDestroyed) {
            return;
        }
        activity.dismissDialog();
        showNetworkErrorToast();
    }

    @Override
    public void onSuccess(Object o, String s) {
        // A null or non-Map result is treated as a data error before any field is read.
        if (null == o || !(o instanceof Map)) {
            activity.dismissDialog();
            showDataErrorToast();
            return;
        }
        Map<String, String> repResult = (Map<String, String>) o;
        String status = repResult.get("status");
        String coin = repResult.get("coin");
        String key = repResult.get("key");

        if ("1".equals(status)) {
            // mSignDaysLeft drops by one only on confirmed success.
            activity.mSignDaysLeft--;
            activity.isReplenishSucceed = true;
            showShortToastRes(R.string.operate_success);
            // The coin string is parsed through parseIntOrDefault instead of Integer.parseInt
            // before it is added.
            addCoins(parseIntOrDefault(coin));
            // The stored date string is passed on to getSignHistory to reload the history.
            activity.getSignHistory(date);
        } else {
            if (StringUtil.isBlank(key)) {
                showShortToastRes(R.string.operate_failed);
            } else {
                showToast(key);
            }
            activity.dismissDialog();
        }
    }
}
