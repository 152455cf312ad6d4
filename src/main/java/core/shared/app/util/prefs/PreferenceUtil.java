package core.shared.app.util.prefs;

import app.module.main.core.util.SharedPrefsHelper;

/**
 * Reads the app's default preferences.
 */
public class PreferenceUtil {

    /** The stored string, or def when absent. */
    public static String getString(String key, String def) {
        return SharedPrefsHelper.getString(key, def);
    }
}
