// Stand-in for the Alibaba OpenIM (mobileim) SDK: its preference helpers (a SharedPreferences file of its own).
package com.alibaba.mobileim.utility;

import android.content.Context;

public class IMPrefsTools {

    private static final String PREFS = "openim_prefs";

    public static String getStringPrefs(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void setStringPrefs(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
