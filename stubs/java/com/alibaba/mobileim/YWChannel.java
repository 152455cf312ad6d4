// Stand-in for the Alibaba OpenIM (mobileim) SDK: holds the application and the auto-login callback (auto-login never runs: there is no IM server).
package com.alibaba.mobileim;

import android.app.Application;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWChannel {

    private static Application sApplication;
    private static IWxCallback sAutoLoginCallback;

    static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        if (sApplication == null) {
            try {
                sApplication = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return null;
            }
        }
        return sApplication;
    }

    public static void setAutoLoginCallBack(IWxCallback callback) {
        sAutoLoginCallback = callback;
    }
}
