/*
 * Static wrappers around the application's shared preferences in HuabaApplication.mSettings. They
 * provide typed getters and putters, an integer increment, a check on the stored registration
 * date, and alias methods that forward to the typed ones.
 */
package app.util;

import com.lanberix.huabar.HuabaApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import app.util2.AppHelper;

/**
 * SharedPreferences 工具类
 */

public class SettingsPrefs {
    public static void putIntPref(String key, int value) {
        // commit() writes synchronously and blocks until the value is stored. Every put in this
        // class does the same.
        HuabaApplication.mSettings.edit().putInt(key, value).commit();
    }

    public static int getIntPref(String key, int defValue) {
        return HuabaApplication.mSettings.getInt(key, defValue);
    }

    public static void putStringPref(String key, String value) {
        HuabaApplication.mSettings.edit().putString(key, value).commit();
    }

    public static boolean getBooleanPref(String key, boolean defValue) {
        return HuabaApplication.mSettings.getBoolean(key, defValue);
    }

    public static void putBooleanPref(String key, boolean value) {
        HuabaApplication.mSettings.edit().putBoolean(key, value).commit();
    }

    public static String getStringPref(String key, String defValue) {
        return HuabaApplication.mSettings.getString(key, defValue);
    }

    /**
     * 为一个变量增加新值
     *
     * @param key        字段
     * @param valueToAdd 要增加的值
     */
    public static void addToIntPref(String key, int valueToAdd) {
        // A missing key counts as 0, so adding 5 to an absent key stores 5. The sum uses int
        // arithmetic and wraps past Integer.MAX_VALUE.
        int oldValue = getIntPref(key, 0);
        putIntPref(key, oldValue + valueToAdd);
    }

    public static void putFloatPref(String key, float value) {
        HuabaApplication.mSettings.edit().putFloat(key, value).commit();
    }

    /**
     * 注册时间是否在77小时以内
     */
    public static boolean isRecentlyRegistered() {
        String registerString = HuabaApplication.mSettings.getString("user_register_time", "");
        if (!AppHelper.isBlank(registerString)) {
            // Only the date part is parsed, in the default time zone, so the age is measured from
            // local midnight of the registration day.
            SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                long registerTime = dtFormat.parse(registerString).getTime();
                // The window is 77 * 60 * 60 * 1000 = 277,200,000 ms, within int range. A future
                // date gives a negative difference and so also counts as recent.
                if (System.currentTimeMillis() - registerTime < 77 * 60 * 60 * 1000) {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // The names other screens call these helpers by.

    public static int getInt(String key, int defValue) {
        return getIntPref(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getStringPref(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getBooleanPref(key, defValue);
    }

    public static void putInt(String key, int value) {
        putIntPref(key, value);
    }

    /**
     * Despite its generic name, it stores only ints, exactly like putInt.
     */
    public static void putValue(String key, int value) {
        putIntPref(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        putBooleanPref(key, value);
    }
}
