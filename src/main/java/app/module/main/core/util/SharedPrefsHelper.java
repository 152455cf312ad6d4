package app.module.main.core.util;

import com.lanberix.huabar.HuabaApplication;

/**
 * Reads the app's default preferences (account data stored at sign-in, settings).
 */
public class SharedPrefsHelper {

    /** The stored string, or def when absent or before the application started. */
    public static String getString(String key, String def) {
        if (HuabaApplication.mSettings == null) {
            return def;
        }
        return HuabaApplication.mSettings.getString(key, def);
    }
}
