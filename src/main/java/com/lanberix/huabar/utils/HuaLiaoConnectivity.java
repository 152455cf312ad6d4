package com.lanberix.huabar.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public final class HuaLiaoConnectivity {

    /**
     * Cached from the first context passed in and reused on every later call.
     */
    static ConnectivityManager cm;

    private HuaLiaoConnectivity() {
    }

    /**
     * Check if there is any connectivity.
     */
    public static boolean isConnected(Context context) {
        if(cm == null) cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only for an active network that is connected, not one still connecting.
        return (info != null && info.isConnected());
    }

    /**
     * Reads the WIFI connection state; always returns false.
     */
    public static boolean isWifi(Context context) {
        WifiManager wifiManger = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManger.getConnectionInfo();
        // Both branches are empty, so the state that is read does not affect the result.
        if (wifiInfo != null
                && WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState()) == NetworkInfo.DetailedState.OBTAINING_IPADDR) {

        } else if (wifiInfo != null
                && WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState()) == NetworkInfo.DetailedState.CONNECTED) {

        }
        return false;
    }

    
    /**
     * Check if the connectivity type is UMTS or the subtype is
     * TYPE_UMTS(actually 3G).
     */
    public static boolean isUmts(Context context) {
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Compares the raw TelephonyManager network type code; any code of 3 or above counts,
        // except the 2G codes of CDMA, 1xRTT and iDEN.
        int type = mgr.getNetworkType();
        if (type >= 3 && type != TelephonyManager.NETWORK_TYPE_CDMA && type != TelephonyManager.NETWORK_TYPE_1xRTT
                && type != TelephonyManager.NETWORK_TYPE_IDEN) {
            return true;
        }
        return false;
    }

    /**
     * Check if the connectivity type is EDGE.
     */
    public static boolean isEdge(Context context) {
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only the exact code 2 matches.
        if (mgr.getNetworkType() == 2) {
            return true;
        }
        return false;
    }

}
