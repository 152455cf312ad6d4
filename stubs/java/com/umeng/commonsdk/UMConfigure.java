// Stand-in for the Umeng common SDK's UMConfigure: remembers that it was initialised, contacts no service.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static volatile boolean sInitialized;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        sInitialized = true;
    }

    public static boolean isInit() {
        return sInitialized;
    }
}
