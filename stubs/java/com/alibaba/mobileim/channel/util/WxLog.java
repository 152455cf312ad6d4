// Stand-in for the Alibaba OpenIM (mobileim) SDK: its log, written to the Android log.
package com.alibaba.mobileim.channel.util;

import android.util.Log;

public class WxLog {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
