/*
 * Static helpers over the app-wide SharedPreferences held in HuabaApplication.mSettings. Every put
 * uses commit, which writes synchronously on the calling thread. Only the three-argument putString
 * returns commit's result. isNewUser derives an age check from a stored registration date.
 */
package com.lanberix.huabar.new_version.utils;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.utils.PGUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class SpUtil {
    /**
     * Read-modify-write with 0 as the default. For example, a stored 3 with addValue -1 becomes 2,
     * and an absent key with addValue 1 becomes 1.
     */
    public static void refreshInt(String name, int addValue) {
        int value = getInt(name, 0) + addValue;
        putInt(name, value);
    }

    public static int getInt(String key, int defultValue) {
        return HuabaApplication.mSettings.getInt(key, defultValue);
    }

    public static boolean isNewUser() {
        String registerTime = HuabaApplication.mSettings.getString("user_register_time", "");
        if (!PGUtil.isStringNull(registerTime)) {
            try {
                // The date parses to midnight in the default time zone. The limit 277200000 ms is
                // 77 × 3,600,000 ms, which is 3 days and 5 hours, so a user stays new until 05:00
                // on the fourth day. An empty or unparseable value returns false.
                long time = new SimpleDateFormat("yyyy-MM-dd").parse(registerTime).getTime();
                long currentTime = System.currentTimeMillis();
                //注册后77小时内
                if (currentTime - time < 277200000L) {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static void putInt(String key, int value) {
        HuabaApplication.mSettings.edit().putInt(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        return HuabaApplication.mSettings.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        HuabaApplication.mSettings.edit().putString(key, value).commit();
    }

    /**
     * Performs the same write as the two-argument version but returns whether commit succeeded.
     */
    public static boolean putString(String key, String value, int mode) {
        return HuabaApplication.mSettings.edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return HuabaApplication.mSettings.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        HuabaApplication.mSettings.edit().putBoolean(key, value).commit();
    }

    /**
     * The int default is widened to long.
     */
    public static long getLong(String key, int defValue) {
        return HuabaApplication.mSettings.getLong(key, defValue);
    }

    /**
     * The int value is widened and stored as a long, so getLong reads it back.
     */
    public static void putLong(String key, int value) {
        HuabaApplication.mSettings.edit().putLong(key, value).commit();
    }

    public static void putFloat(String key, float value) {
        HuabaApplication.mSettings.edit().putFloat(key, value).commit();
    }

    public static float getFloat(String key, float defaultValue) {
        return HuabaApplication.mSettings.getFloat(key, defaultValue);
    }
}
