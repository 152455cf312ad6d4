/*
 * Reads the JSON reply to a submission. A resultcode of "1" continues to applyForPainter. Any
 * other code shows the server's msg, or a generic retry toast when msg is blank. Nothing happens
 * once the activity is destroyed, and a reply that is not a JSONObject is ignored.
 */
package painter.authentication.listeners;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.authentication.activity.PainterAuthenticationActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitResultCallback implements ResultCallback {
    public final PainterAuthenticationActivity activity;

    public SubmitResultCallback(PainterAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object object, String error) {
        if (!activity.isDestroyed) {
            UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
        }
    }

    @Override
    public void onSuccess(Object object, String error) {
        if (activity.isDestroyed) {
            return;
        }

        if (object != null && object instanceof JSONObject) {
            JSONObject data = (JSONObject) object;
            // A reply with no resultcode keeps the default "2" and is handled as a failure.
            String code = "2";
            String msg = "";
            try {
                if (data.has("resultcode")) {
                    code = data.getString("resultcode");
                }
                if (data.has("msg")) {
                    msg = data.getString("msg");
                }
            } catch (JSONException e) {
                // If reading fails, code and msg keep whatever was read before the exception, and
                // their defaults otherwise.
                e.printStackTrace();
            }
            if (code.equals("1")) {
                activity.applyForPainter();
            } else {
                // A blank msg falls back to the generic resource string.
                if (!AppHelper.isBlank(msg)) {
                    UiUtils.showToast(msg);
                } else {
                    UiUtils.showShortToastRes(R.string.data_wrong_retry);
                }
            }
        }
    }
}
