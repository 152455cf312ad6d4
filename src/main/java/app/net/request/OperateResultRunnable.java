/*
 * Shows a short toast saying whether an operation succeeded, judged by the "result" field of a
 * JSON reply. Only a result of exactly 1 counts as success. A blank or malformed reply, a missing
 * field or any other value shows the failure text.
 */
package app.net.request;

import com.lanberix.huabar.R;

import app.util.UiUtils;
import app.util2.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class OperateResultRunnable implements Runnable {
    public final BackgroundParser owner;
    public final String json;

    public OperateResultRunnable(BackgroundParser owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        // The default of 2 makes a missing or unreadable field count as failure.
        int result = 2;
        if (!AppHelper.isBlank(json)) {
            try {
                JSONObject object = new JSONObject(json);
                if (object.has("result")) {
                    result = object.getInt("result");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (result == 1) {
            UiUtils.showShortToastRes(R.string.operate_success);
        } else {
            UiUtils.showShortToastRes(R.string.operate_failed);
        }

    }
}
