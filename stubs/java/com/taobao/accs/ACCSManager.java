// Stand-in for the Taobao ACCS (Umeng push channel) manager: only its application context is used.
package com.taobao.accs;

import android.content.Context;

public class ACCSManager {

    /** The application context (the running process's Application). */
    public static Context mContext = currentApplication();

    private static Context currentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Context) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
