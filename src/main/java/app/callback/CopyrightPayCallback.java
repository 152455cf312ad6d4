package app.callback;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.CopyrightExchangeBuyActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CopyrightPayCallback implements ResultCallback {
    public final String orderId;
    public final String chargeType;
    public final CopyrightExchangeBuyActivity activity;

    public CopyrightPayCallback(CopyrightExchangeBuyActivity activity, String orderId, String chargeType) {
        this.activity = activity;
        this.orderId = orderId;
        this.chargeType = chargeType;
    }

    @Override
    public void onFailure(Object arg0, String arg1) {
        // Nothing touches the UI once the activity is destroyed.
        if (activity.isDestroyed) {
            return;
        }
        activity.dismissDialog();
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
    }

    @Override
    public void onSuccess(Object arg0, String arg1) {
        if (activity.isDestroyed) {
            return;
        }
        if (arg0 != null) {
            try {
                JSONObject checkObj = (JSONObject) arg0;
                // A reply without resultcode defaults to 2, which is handled like any code other
                // than 1.
                int respCode = 2;
                String msg = null;
                if (checkObj.has("resultcode")) {
                    respCode = checkObj.getInt("resultcode");
                }
                if (checkObj.has("msg")) {
                    msg = checkObj.getString("msg");
                }
                // On code 1 the dialog is not dismissed here; getPayCharge takes over.
                if (respCode == 1) {
                    activity.getPayCharge(orderId, chargeType);
                } else {
                    activity.dismissDialog();
                    // A non-1 code with a blank or absent msg dismisses the dialog without any
                    // toast.
                    if (!AppHelper.isBlank(msg)) {
                        UiUtils.showToast(msg);
                    }
                }
            } catch (JSONException e) {
                activity.dismissDialog();
                UiUtils.showShortToastRes(R.string.data_wrong_retry);
            }
        } else {
            activity.dismissDialog();
            UiUtils.showShortToastRes(R.string.data_wrong_retry);

        }
    }

}
