/*
 * Applies a chosen locale to the app's resources and can persist its language and country codes in
 * the shared settings. readAppLanguage restores a locale at startup. It uses the saved language
 * code when one exists, otherwise the device default. It then calls changeAppLanguage without
 * saving, so only an explicit choice made with needSave true is ever written back.
 */
package com.lanberix.huabar.new_version.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.utils.PGUtil;

import java.util.Locale;

public class LanguageUtils {
    /**
     * Sets the locale on the Configuration object held by these Resources and pushes it back with
     * updateConfiguration. Only resources looked up afterwards use the new locale.
     */
    public static void changeAppLanguage(Context context, Locale locale, boolean needSave) {
        Resources resources = context.getResources();// 获得res资源对象
        DisplayMetrics metrics = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
        Configuration config = resources.getConfiguration();// 获得设置对象
        // setLocale exists only from API 17, so older versions assign the public locale field
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        resources.updateConfiguration(config, metrics);// 应用用户选择语言
        if (needSave) {
            saveLanguageSetting(locale);
        }
    }

    public static void readAppLanguage(Context context) {
        String language = HuabaApplication.mSettings.getString("user_language", "");
        String country = HuabaApplication.mSettings.getString("user_country", "");
        String defaultLanguage = Locale.getDefault().getLanguage();
        // A saved code takes priority. "en" and "ja" map to English and Japan, and any other saved
        // code maps to Simplified Chinese.
        if (!PGUtil.isStringNull(language)) {
            if (language.equals(Locale.ENGLISH.getLanguage())) {
                changeAppLanguage(context, Locale.ENGLISH, false);
            } else if (language.equals(Locale.JAPAN.getLanguage())) {
                changeAppLanguage(context, Locale.JAPAN, false);
            } else {
                changeAppLanguage(context, Locale.SIMPLIFIED_CHINESE, false);
            }
        } else {
            // The device language is matched with contains, then the country is checked. For
            // example, a zh_TW device matches neither "en" nor "ja", but its country TW selects
            // Locale.TAIWAN.
            if (defaultLanguage.contains(Locale.ENGLISH.getLanguage())) {
                changeAppLanguage(context, Locale.ENGLISH, false);
            } else if (defaultLanguage.contains(Locale.JAPAN.getLanguage())) {
                changeAppLanguage(context, Locale.JAPAN, false);
            } else if(Locale.getDefault().getCountry().equals(Locale.TAIWAN.getCountry())){
                changeAppLanguage(context, Locale.TAIWAN, false);
            } else {
                changeAppLanguage(context, Locale.SIMPLIFIED_CHINESE, false);
            }
        }
    }

    /**
     * apply queues the write to disk asynchronously, unlike the commit calls in SpUtil.
     */
    private static void saveLanguageSetting(Locale locale) {
        SharedPreferences.Editor edit = HuabaApplication.mSettings.edit();
        edit.putString("user_language", locale.getLanguage());
        edit.putString("user_country", locale.getCountry());
        edit.apply();
    }
}
