// Stand-in for the Umeng crash SDK's UMCrash: writes the custom crash log to the Android log instead of uploading it.
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {

    public static void generateCustomLog(Throwable e, String type) {
        Log.e("UMCrash", type, e);
    }

    public static void generateCustomLog(String log, String type) {
        Log.e("UMCrash", type + ": " + log);
    }
}
