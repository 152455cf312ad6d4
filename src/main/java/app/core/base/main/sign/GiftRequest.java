package app.core.base.main.sign;

import android.content.Context;
import android.os.Build;

/**
 * Lunar calendar texts of the sign-in calendar: init() prepares the converter once, and lunarText()
 * gives the text shown under a day ("初一".."三十", or the month name on the first day of a lunar
 * month). Before API 24 (no ICU Chinese calendar) the text is empty.
 */
public class GiftRequest {
    public static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月",
            "十月", "冬月", "腊月"};
    public static final String[] LUNAR_DAYS = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    public static boolean initialized;
    public static boolean available;

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        available = Build.VERSION.SDK_INT >= 24;
        initialized = true;
    }

    /**
     * Lunar text of the given Gregorian date (month 1-12).
     */
    public static String lunarText(int year, int month, int day) {
        if (!initialized) {
            init(null);
        }
        if (!available) {
            return "";
        }
        try {
            java.util.GregorianCalendar gregorian = new java.util.GregorianCalendar(year, month - 1, day, 12, 0);
            android.icu.util.ChineseCalendar chinese = new android.icu.util.ChineseCalendar(gregorian.getTime());
            int lunarMonth = chinese.get(android.icu.util.ChineseCalendar.MONTH);
            int lunarDay = chinese.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
            boolean leap = chinese.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1;
            if (lunarDay == 1) {
                return (leap ? "闰" : "") + LUNAR_MONTHS[lunarMonth % 12];
            }
            return LUNAR_DAYS[(lunarDay - 1) % 30];
        } catch (Throwable e) {
            return "";
        }
    }
}
