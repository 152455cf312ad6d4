/*
 * Chooses the app locale and writes it into a Context's Resources configuration. initLocale makes
 * the choice at startup: a language saved in HuabaApplication.mSettings wins, and otherwise the
 * system default decides. applyLocale changes the configuration and, when isConfigChange is true,
 * stores the locale through saveLocalePreference under user_language and user_country, which
 * initLocale reads back.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.lanberix.huabar.HuabaApplication;

import app.util2.AppHelper;

import java.util.Locale;

public class LocaleUtils {

    /** 用来处理设置语言 **/
    public static void applyLocale(Context context, Locale locale, boolean isConfigChange) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // API 17 and later use setLocale, and older versions have only the public locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        resources.updateConfiguration(config, dm);

        if (isConfigChange) {
            saveLocalePreference(locale);
        }
    }

    public static void initLocale(Context context) {
        String userLanguage = HuabaApplication.mSettings.getString("user_language", "");
        String userCountry = HuabaApplication.mSettings.getString("user_country", "");
        String defaultLocale = Locale.getDefault().getLanguage();
        // Only the saved language is compared, so any saved language other than English or
        // Japanese, Chinese of any region included, is applied as SIMPLIFIED_CHINESE.
        if (!AppHelper.isBlank(userLanguage)) {
            if (userLanguage.equals(Locale.ENGLISH.getLanguage())) {
                applyLocale(context, Locale.ENGLISH, false);
            } else if (userLanguage.equals(Locale.JAPAN.getLanguage())) {
                applyLocale(context, Locale.JAPAN, false);
            } else {
                applyLocale(context, Locale.SIMPLIFIED_CHINESE, false);
            }
        } else {
            // With no saved choice the system locale decides. A system zh_TW has language zh,
            // which matches neither en nor ja, but its country TW selects TAIWAN; any other
            // unmatched locale gets SIMPLIFIED_CHINESE.
            if(defaultLocale.contains(Locale.ENGLISH.getLanguage())) {
                applyLocale(context, Locale.ENGLISH, false);
            } else if(defaultLocale.contains(Locale.JAPAN.getLanguage()) ) {
                applyLocale(context, Locale.JAPAN, false);
            } else if (Locale.getDefault().getCountry().equals(Locale.TAIWAN.getCountry())) {
                applyLocale(context, Locale.TAIWAN, false);
            } else {
                applyLocale(context, Locale.SIMPLIFIED_CHINESE, false);
            }
        }
    }

    public static void saveLocalePreference(Locale locale) {
        SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
        editor.putString("user_language", locale.getLanguage());
        editor.putString("user_country", locale.getCountry());
        // apply writes to disk asynchronously, while the in-memory preferences change at once.
        editor.apply();
    }
}
