package app.core.base.main.sign;

import com.lanberix.huabar.new_version.new_sign.Calendar;

import java.util.ArrayList;
import java.util.List;

/**
 * Month grid of the sign-in calendar: weeks start on Sunday, the first row is filled with the end of
 * the previous month and the last row with the start of the next one. Months are 1-12.
 */
public class CalendarHelper {

    public static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    public static int getDayCount(int year, int month) {
        switch (month) {
            case 2:
                return isLeapYear(year) ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /**
     * Days of the previous month shown before day 1 (0 when the month starts on a Sunday).
     */
    public static int getPrevDiff(int year, int month) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
    }

    /**
     * Days of the next month that complete the last row.
     */
    public static int getNextDiff(int year, int month) {
        int used = getPrevDiff(year, month) + getDayCount(year, month);
        int rest = used % 7;
        return rest == 0 ? 0 : 7 - rest;
    }

    public static int getLineCount(int year, int month) {
        return (getPrevDiff(year, month) + getDayCount(year, month) + getNextDiff(year, month)) / 7;
    }

    public static int getHeight(int year, int month, int itemHeight) {
        return getLineCount(year, month) * itemHeight;
    }

    public static List<Calendar> getMonthItems(int year, int month) {
        List<Calendar> items = new ArrayList<>();
        int prevDiff = getPrevDiff(year, month);
        int prevYear = month == 1 ? year - 1 : year;
        int prevMonth = month == 1 ? 12 : month - 1;
        int prevDays = getDayCount(prevYear, prevMonth);
        for (int i = prevDiff; i > 0; i--) {
            items.add(create(prevYear, prevMonth, prevDays - i + 1, false));
        }
        int days = getDayCount(year, month);
        for (int day = 1; day <= days; day++) {
            items.add(create(year, month, day, true));
        }
        int nextYear = month == 12 ? year + 1 : year;
        int nextMonth = month == 12 ? 1 : month + 1;
        int nextDiff = getNextDiff(year, month);
        for (int day = 1; day <= nextDiff; day++) {
            items.add(create(nextYear, nextMonth, day, false));
        }
        return items;
    }

    private static Calendar create(int year, int month, int day, boolean currentMonth) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setCurrentMonth(currentMonth);
        calendar.setDayText(String.valueOf(day));
        calendar.setLunar(GiftRequest.lunarText(year, month, day));
        return calendar;
    }
}
