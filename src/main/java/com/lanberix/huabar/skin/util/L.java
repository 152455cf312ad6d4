package com.lanberix.huabar.skin.util;

import android.util.Log;

/**
 * Log output of the skin code.
 */
public class L {
    private static final String TAG = "skin";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
