/*
 * Handles the reply to ServerRequests.requestLogoSetting. It stores the home logo list as JSON in
 * preferences and posts an EmptyModelN event so listeners can reload it.
 */
package app.util;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.model.LogoSetting;
import com.lanberix.huabar.new_version.net.ResultCallback;

import app.apply.EmptyModelN;
import app.apply.EventBusHelper;
import app.util2.AppHelper;

public class LogoSettingCallback implements ResultCallback {
    public final ServerRequests manager;

    public LogoSettingCallback(ServerRequests manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object result, String extra) {
        // A reply that arrives while logoLoading is already false is dropped. Otherwise the flag
        // is cleared before the result is processed.
        if (!manager.isLogoLoading()) {
            return;
        } else {
            manager.setLogoLoading(false);
        }
        if (result instanceof LogoSetting) {
            LogoSetting logoSetting = (LogoSetting) result;
            // An empty or missing logo list, or a failed conversion, stores an empty string. This
            // clears any logos saved before, rather than keeping them.
            if (!AppHelper.isListEmpty(logoSetting.getLogolist())) {
                String logoString = JSON.toJSONString(logoSetting.getLogolist());
                if (logoString != null) {
                    SettingsPrefs.putStringPref("keyHomeLogoSetting", logoString);
                } else {
                    SettingsPrefs.putStringPref("keyHomeLogoSetting", "");
                }
            } else {
                SettingsPrefs.putStringPref("keyHomeLogoSetting", "");
            }
            // Posted after every LogoSetting result, including an empty one. A result of another
            // type clears the flag but stores and posts nothing.
            EventBusHelper.post(new EmptyModelN());
        }
    }

    @Override
    public void onFailure(Object result, String extra) {
        manager.setLogoLoading(false);
    }
}
