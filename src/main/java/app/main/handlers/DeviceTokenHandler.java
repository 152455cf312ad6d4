/*
 * Persists the device token this handler was built with once a message with code 58 arrives. It
 * writes the token and an uploaded flag into the application's shared settings, and all other
 * message codes are ignored.
 */
package app.main.handlers;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;

public class DeviceTokenHandler extends Handler {
    public final MainPageActivity activity;
    public final String deviceToken;

    public DeviceTokenHandler(MainPageActivity activity, String deviceToken) {
        this.activity = activity;
        this.deviceToken = deviceToken;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Both keys go into one editor and one synchronous commit() on the handler's thread,
            // so the flag is saved together with the token.
            case 58:
                SharedPreferences.Editor mSettingsEditor = HuabaApplication.mSettings.edit();
                mSettingsEditor.putString("deviceToken", deviceToken);
                mSettingsEditor.putBoolean("upLoadDeviceToken", true);
                mSettingsEditor.commit();
                break;
            default:
                break;
        }
    }
}
