// Stand-in for the Umeng push SDK's PushAgent: keeps the handlers; registration fails (no push service), so no device token exists.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent sInstance;

    private UmengMessageHandler mMessageHandler;
    private UmengNotificationClickHandler mClickHandler;
    private boolean mDebugMode;

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void setDebugMode(boolean debug) {
        mDebugMode = debug;
    }

    public void onAppStart() {
    }

    public void enable(IUmengRegisterCallback callback) {
        register(callback);
    }

    /**
     * This stub always calls onFailure; Umeng's PushAgent registers with its push service and can
     * report a device token to onSuccess.
     */
    public void register(IUmengRegisterCallback callback) {
        if (callback != null) {
            callback.onFailure("-1", "push service not available");
        }
    }

    public String getRegistrationId() {
        return "";
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return mMessageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return mClickHandler;
    }
}
