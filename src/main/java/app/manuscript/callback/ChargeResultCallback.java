/*
 * Reads the JSON reply to the cash-pledge charge request. When "resultcode" is 1 it starts payment
 * by calling getPayCharge with the pledge amount held since construction. Otherwise it shows the
 * server's "msg" if that is non-blank, or a generic retry toast. A null result or a JSONException
 * also gives the retry toast.
 */
package app.manuscript.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.ChargeCashPledgeActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.UiUtils;
import app.util2.AppHelper;

public class ChargeResultCallback implements ResultCallback {

    public final ChargeCashPledgeActivity activity;
    /**
     * The pledge amount chosen when the request was made. It is only used to start payment once
     * the server accepts the charge.
     */
    public final float cashPledge;

    public ChargeResultCallback(ChargeCashPledgeActivity activity, float cashPledge) {
        this.activity = activity;
        this.cashPledge = cashPledge;
    }

    @Override
    public void onFailure(Object result, String error) {
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
    }

    @Override
    public void onSuccess(Object result, String info) {
        // Returns before any toast once the activity has been destroyed.
        if (activity.isDestroyed) {
            return;
        }
        String msg = null;
        // Starts at 2, so a reply without "resultcode" counts as not successful.
        int resultcode = 2;
        try {
            if (result == null) {
                UiUtils.showShortToastRes(R.string.data_wrong_retry);
                return;
            }
            // The result is expected to be a JSONObject.
            JSONObject jobj = (JSONObject) result;
            jobj.has("ordereid");
            if (jobj.has("resultcode")) {
                resultcode = jobj.getInt("resultcode");
            }
            if (jobj.has("msg")) {
                msg = jobj.getString("msg");
            }
            if (resultcode == 1) {
                // The float becomes text through string concatenation, so 25.5F gives "25.5" and
                // 30F gives "30.0".
                activity.getPayCharge("" + cashPledge);
            } else if (!AppHelper.isBlank(msg)) {
                UiUtils.showToast(msg);
            } else {
                UiUtils.showShortToastRes(R.string.data_wrong_retry);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }
}
