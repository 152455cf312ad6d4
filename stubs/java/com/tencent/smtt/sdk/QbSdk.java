// Stand-in for the Tencent X5 (TBS) QbSdk: there is no X5 core to download; the platform WebView is the engine, so
// initialising reports at once (on the main thread) that the core is ready, and the X5 core itself cannot be loaded.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {

    /** Told when the web engine has been prepared. */
    public interface PreInitCallback {
        void onCoreInitFinished();

        /** @param isX5Core false here: the platform WebView is used. */
        void onViewInitFinished(boolean isX5Core);
    }

    private static TbsListener sListener;
    private static volatile boolean sInited;
    private static boolean sDownloadWithoutWifi;

    public static boolean canLoadX5(Context context) {
        return false;
    }

    public static void setDownloadWithoutWifi(boolean allowed) {
        sDownloadWithoutWifi = allowed;
    }

    public static void setTbsListener(TbsListener listener) {
        sListener = listener;
    }

    public static void unForceSysWebView() {
    }

    public static boolean isTbsCoreInited() {
        return sInited;
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sInited = true;
                TbsListener listener = sListener;
                if (listener != null) {
                    listener.onDownloadProgress(100);
                    listener.onDownloadFinish(100);
                    listener.onInstallFinish(200);
                }
                if (callback != null) {
                    callback.onCoreInitFinished();
                    callback.onViewInitFinished(false);
                }
            }
        });
    }
}
