/*
 * Insertion-ordered map from string keys to string values, with constant key strings defined for
 * callers.
 */
package com.lanberix.huabar.http;

import java.util.LinkedHashMap;

public class HttpHeaderWrapper extends LinkedHashMap<String, String> {
    public static final String OS = "os";
    public static final String V_CODE = "vcode";
    public static final String HB_TOKEN = "hbtoken";
    public static final String LOGIN_CODE = "logincode";
    public static final String IMEI = "imei";
    public static final String UID = "uid";
}
