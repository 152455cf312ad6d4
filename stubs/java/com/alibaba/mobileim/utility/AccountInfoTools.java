// Stand-in for the Alibaba OpenIM (mobileim) SDK: prepares the key under which an app key's account data is kept.
package com.alibaba.mobileim.utility;

public class AccountInfoTools {

    private static String sTargetKey;

    public static void prepareTargetKey(String appKey) {
        sTargetKey = appKey;
    }

    public static String getTargetKey() {
        return sTargetKey;
    }
}
