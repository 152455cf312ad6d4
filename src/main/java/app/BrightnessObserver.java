/*
 * Rebroadcasts changes of an observed content source inside the app, but only while the
 * "screen_bright_system" setting is on. onChange runs on the thread of the Handler passed to the
 * constructor.
 */
package app;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

import app.util.AppUtils;

import com.lanberix.huabar.HuabaApplication;

public class BrightnessObserver extends ContentObserver {
    public final HuabaApplication app;

    public BrightnessObserver(HuabaApplication application, Handler handler) {
        super(handler);
        app = application;
    }

    @Override
    public void onChange(boolean selfChange) {
        // The flag defaults to false, so nothing is sent when no value is stored, and selfChange
        // is not consulted.
        if (HuabaApplication.mSettings.getBoolean("screen_bright_system", false)) {
            AppUtils.sendGlobalBroadcast(new Intent("com.lanberix.huabar.ui.SystemSettingsActivity.brightnesschanged"));
        }
    }
}
