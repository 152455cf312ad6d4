package com.lanberix.huabar.new_version.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;

import app.util2.AppHelper;

import java.util.Collection;
import java.util.Map;

/**
 * Small checks and conversions of the group painting and VIP screens: empty tests, safe texts,
 * number parsing, the network state and the gallery pick intent.
 */
public class GeneralUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** The text, or "" for null. */
    public static String safeString(String s) {
        return s == null ? "" : s;
    }

    public static String convertText(String s) {
        return safeString(s);
    }

    public static String toDisplayText(String s) {
        return safeString(s);
    }

    /** The number in the text, else the first default (0 without one). */
    public static int parseInt(String text, int... defaults) {
        int def = defaults != null && defaults.length > 0 ? defaults[0] : 0;
        if (text == null)
            return def;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Whether a network connection is up. */
    public static boolean isNetworkAvailable() {
        Context context = AppHelper.getContext();
        if (context == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** An intent that lets the user pick a picture from the gallery. */
    public static Intent createImagePickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }
}
