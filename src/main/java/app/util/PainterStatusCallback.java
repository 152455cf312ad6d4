/*
 * Handles the getPainterStatus reply and stores the painter audit status in preferences. Failures
 * change nothing.
 */
package app.util;

import com.lanberix.huabar.new_version.model.PainterAuthenticationBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import app.util2.AppHelper;

public class PainterStatusCallback implements ResultCallback {
    public final ServerRequests manager;

    public PainterStatusCallback(ServerRequests manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object info, String extra) {
        if (info != null && info instanceof PainterAuthenticationBean) {
            PainterAuthenticationBean bean = (PainterAuthenticationBean) info;
            String auditStatus = bean.getStatus();
            if(!AppHelper.isBlank(auditStatus)) {
                // The codes "i", "r" and "e" are stored as they are, and any other non-blank
                // status is stored as "n". A blank or missing status leaves the stored value
                // untouched.
                if (auditStatus.equals("i"))
                    SettingsPrefs.putStringPref("auditstatus", "i");
                else if (auditStatus.equals("r"))
                    SettingsPrefs.putStringPref("auditstatus", "r");
                else if (auditStatus.equals("e")) {
                    // Status "e" also resets the painter type to "normal".
                    SettingsPrefs.putStringPref("auditstatus", "e");
                    SettingsPrefs.putStringPref("user_painter_type", "normal");
                } else
                    SettingsPrefs.putStringPref("auditstatus", "n");

            }
        }
    }

    @Override
    public void onFailure(Object info, String extra) {

    }
}
