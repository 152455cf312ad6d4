// Stand-in for the Alibaba OpenIM (mobileim) SDK: entry point; hands out one IM kit per account (the accounts of this machine, between which the kits carry messages).
package com.alibaba.mobileim;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YWAPI {

    private static final Map<String, YWIMKit> sKits = new HashMap<String, YWIMKit>();
    private static String sAppKey;

    public static void init(Application application, String appKey) {
        YWChannel.setApplication(application);
        sAppKey = appKey;
    }

    public static void enableSDKLogOutput(boolean enable) {
    }

    public static void setEnableCrashHandler(boolean enable) {
    }

    public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
        String key = userId + "/" + appKey;
        YWIMKit kit = sKits.get(key);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey);
            sKits.put(key, kit);
        }
        return kit;
    }

    /** The kits of this user id on this machine, whatever their app key. */
    public static synchronized List<YWIMKit> kitsOf(String userId) {
        List<YWIMKit> kits = new ArrayList<YWIMKit>();
        for (YWIMKit kit : sKits.values()) {
            if (kit.getUserId() != null && kit.getUserId().equals(userId)) {
                kits.add(kit);
            }
        }
        return kits;
    }
}
