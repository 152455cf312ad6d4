/*
 * Saves one key/value pair to the settings preferences when a request succeeds, so the pair is
 * stored only after a successful reply; a failure leaves the stored value unchanged.
 */
package app.main.handlers;

import app.util.SettingsPrefs;

import com.lanberix.huabar.new_version.main.activity.SplashActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class SplashSuccessCallback implements ResultCallback {
    public final SplashActivity activity;
    public final String key;
    public final String value;

    public SplashSuccessCallback(SplashActivity activity, String key, String value) {
        this.activity = activity;
        this.key = key;
        this.value = value;
    }

    @Override
    public void onSuccess(Object data, String response) {
        SettingsPrefs.putStringPref(key, value);
    }

    @Override
    public void onFailure(Object data, String response) {
    }
}
