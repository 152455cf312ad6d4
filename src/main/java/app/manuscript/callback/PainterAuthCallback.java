/*
 * Stores the painter's audit status from an authentication reply in the shared settings under
 * auditstatus. Errors, and replies that are not a PainterAuthenticationBean, change nothing.
 */
package app.manuscript.callback;

import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.new_version.manuscript.activity.EnterOrderInfoActivity;
import com.lanberix.huabar.new_version.model.PainterAuthenticationBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class PainterAuthCallback implements ResultCallback {
    public final EnterOrderInfoActivity activity;

    public PainterAuthCallback(EnterOrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result, String imei) {
        if (result != null) {
            if (result instanceof PainterAuthenticationBean) {
                PainterAuthenticationBean bean = (PainterAuthenticationBean) result;
                String status = bean.getStatus();
                // A blank status leaves all stored values untouched.
                if (!AppHelper.isBlank(status)) {
                    if (status.equals("i")) {
                        HuabaApplication.mSettings.edit().putString("auditstatus", "i").apply();
                    } else if (status.equals("r")) {
                        HuabaApplication.mSettings.edit().putString("auditstatus", "r").apply();
                    } else if (status.equals("e")) {
                        // Status "e" also sets user_painter_type to normal. These are two separate
                        // edits, each applied on its own.
                        HuabaApplication.mSettings.edit().putString("auditstatus", "e").apply();
                        HuabaApplication.mSettings.edit().putString("user_painter_type", "normal").apply();
                    } else {
                        // Any other non-blank status, for example "x", is stored as "n".
                        HuabaApplication.mSettings.edit().putString("auditstatus", "n").apply();
                    }
                }

            }
        }
    }

    @Override
    public void onFailure(Object error, String imei) {

    }
}
