/*
 * Thin wrappers over android.util.Log; each message passes through String.valueOf, so a null
 * message is logged as the text "null".
 */
package common.lib.app.ui.util;

import android.util.Log;

/**
 * Log output of the app's screens: debug, info, error.
 */
public class LogUtil {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Short alias that forwards to debug.
     */
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
