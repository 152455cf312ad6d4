package phone.verify;

import app.util2.AppHelper;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.dialog.PhoneNumCheckDialog;
import com.lanberix.huabar.new_version.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCodeResultCallback implements ResultCallback {
    public final PhoneNumCheckDialog dialog;

    public PhoneCodeResultCallback(PhoneNumCheckDialog owner) {
        dialog = owner;
    }


    public void onFailure(Object result, String message) {
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
    }

    public void onSuccess(Object result, String code) {
        if (result != null && result instanceof JSONObject) {
            JSONObject json = (JSONObject) result;
            // Defaults to "2", so a response without resultcode falls through to the error toasts.
            String resultcode = "2";
            String msg = "";
            // If parsing throws after resultcode was read, that code is kept and msg stays empty.
            try {
                if (json.has("resultcode")) {
                    resultcode = json.getString("resultcode");
                }
                if (json.has("msg")) {
                    msg = json.getString("msg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (resultcode.equals("1")) {
                dialog.smsManager.clearState();
                // Without a listener the SMS state is still cleared, but the dialog stays open.
                if (dialog.mListener != null) {
                    dialog.mListener.onRightBtnClicked(dialog.mCurrentPhone);
                    dialog.dismiss();
                }
            } else if (!AppHelper.isBlank(msg)) {
                UiUtils.showToast(msg);
            } else {
                UiUtils.showShortToastRes(R.string.data_wrong_retry);
            }
        } else {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }
}
