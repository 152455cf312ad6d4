package app.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.CopyrightExchangeBuyActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.UiUtils;
import app.util2.AppHelper;

public class CopyrightBuyCallback implements ResultCallback {
    private final CopyrightExchangeBuyActivity activity;

    public CopyrightBuyCallback(CopyrightExchangeBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result, String historyId) {
        if (activity.isDestroyed) {
            return;
        }
        activity.dismissDialog();

        if (result != null) {
            try {
                JSONObject resultObject = (JSONObject) result;
                // Starts at 2, so a reply without a "resultcode" key never counts as a success.
                int code = 2;
                String msg = null;
                if (resultObject.has("resultcode")) {
                    code = resultObject.getInt("resultcode");
                }
                if (resultObject.has("msg")) {
                    msg = resultObject.getString("msg");
                }

                if (code == 1) {
                    UiUtils.showShortToastRes(R.string.pay_success);
                    activity.doSuccess();
                } else if (!AppHelper.isBlank(msg)) {
                    UiUtils.showToast(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Object result, String msg) {
        if (activity.isDestroyed) {
            return;
        }
        activity.dismissDialog();
    }
}
