/*
 * Reports whether the device has an active, connected network.
 */
package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** * 网络连接工具类 */
public final class NetworkUtil {
    public static ConnectivityManager connectivityManager;

    public static boolean isNetworkAvailable(Context context) {
        // The manager is fetched from the first context passed in and cached statically for all
        // later calls.
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when the active network info exists and reports itself connected.
        return !(networkInfo == null || !networkInfo.isConnected());
    }
}
