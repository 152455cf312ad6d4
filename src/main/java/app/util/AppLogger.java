/*
 * Thin wrapper over android.util.Log that frames each message between two separator lines at
 * error, info or debug level. Every call goes through logError, logInfo or logDebug, and these
 * print only when isDebugMode returns true. Since it returns false, no call here produces output.
 * The short names e, i, debug and both log overloads only forward, and the overloads without a tag
 * use the shared logTag.
 */
package app.util;

import android.util.Log;

public class AppLogger {

    public static String logTag = "huabar";
    public static String separatorLine = "**********************************************************";

    /**
     * format huaba error logs
     */
    public static void logErrorMessage(String info) {
        logError(logTag, info);
    }
    
    /**
     * format huaba error logs
     */
    public static void logError(String tag, String info) {
        if (isDebugMode()) {
            Log.e(tag, separatorLine);
            Log.e(tag, info);
            Log.e(tag, separatorLine);
        }
        
    }
    /**
     * format huaba info logs
     */
    public static void logInfo(String tag, String info) {
        if (isDebugMode()) {
            Log.i(tag, separatorLine);
            Log.i(tag, info);
            Log.i(tag, separatorLine);
        }
        
    }
    
    /**
     * format huaba debug logs
     */
    public static void logDebug(String tag, String info) {
        if (isDebugMode()) {
            Log.d(tag, separatorLine);
            Log.d(tag, info);
            Log.d(tag, separatorLine);
        }

    }
    
    public static void debug(String tag, String info) {
        logDebug(tag, info);
    }

    public static void log(String tag, String info) {
        logDebug(tag, info);
    }

    public static void log(String info) {
        logDebug(logTag, info);
    }

    public static void e(String tag, String info) {
        logError(tag, info);
    }

    public static void i(String tag, String info) {
        logInfo(tag, info);
    }

    /**
     * whether the formatted logs are printed
     */
    public static boolean isDebugMode() {
        // Returning false silences every logging method in this class and also gates debug-only
        // behavior in callers, such as the province toast in LocationHelper.
        return false;
    }

    public static boolean isTraceMode() {
        return false;
    }
}
