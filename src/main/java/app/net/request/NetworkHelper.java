/*
 * Reports whether a network connection is available by asking the system ConnectivityManager
 * through a statically held Application, reached through a lazily created shared instance.
 */
package app.net.request;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkHelper {
    /**
     * Must be set before checks mean anything; while it is null, isNetworkOpen reports true.
     */
    public static Application application;
    public static NetworkHelper instance;

    /**
     * Creates the instance on the first call. Instances hold no fields of their own, so they all
     * rely on the static application.
     */
    public static NetworkHelper getInstance() {
        if (instance == null) {
            instance = new NetworkHelper();
        }
        return instance;
    }

    /**
     * 网络是否打开
     *
     * @return true 打开，false 关闭
     */
    public boolean isNetworkOpen() {
        if (application == null) {
            return true;
        } else {
            boolean netIsOpen = true;
            ConnectivityManager connectivityManager = (ConnectivityManager) application
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // Having no active network, or one reported as unavailable, counts as closed.
            if (info == null || !info.isAvailable()) {
                netIsOpen = false;
            }
            Log.d("Helper", "==========netIsOpen======" + netIsOpen);
            return netIsOpen;
        }
    }
}
