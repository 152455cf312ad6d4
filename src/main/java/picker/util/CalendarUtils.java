/*
 * Static date helpers for pickers, built on Calendar and SimpleDateFormat and mostly producing
 * Chinese-formatted labels. Week logic treats Monday as the first day of the week and counts only
 * a full seven-day week as week one. weeksInYear, getWeekStartLabel and getWeekEndLabel share that
 * setup. buildWeekRanges combines them, and when listing from week 1 it puts a range from
 * lastYearTailRange first. getWeekRanges derives the week span from two yyyyMMdd strings before
 * calling buildWeekRanges. The parse helpers log failures through PickerLog and return null or 0
 * rather than throwing.
 */
package picker.util;

import android.support.annotation.NonNull;
import android.text.format.DateUtils;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.model.TimeRange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public class CalendarUtils extends DateUtils {

    @SuppressWarnings("WeakerAccess")
    public static int daysInMonth(int year, int month) {
        // The month is matched by its decimal string against fixed 31-day and 30-day lists;
        // anything else, including numbers outside 1 to 12, falls through to the February rules.
        final String[] months31 = { "1", "3", "5", "7", "8", "10", "12" };
        final String[] months30 = { "4", "6", "9", "11" };
        final List<String> asList31 = Arrays.asList(months31);
        final List<String> asList30 = Arrays.asList(months30);
        if (asList31.contains(String.valueOf(month))) {
            return 31;
        }
        if (asList30.contains(String.valueOf(month))) {
            return 30;
        }

        /* month == 2 || month < 1 || month > 12  */

        if (year <= 0) {
            // Any non-positive year is given a 29-day February.
            return 29;
        }

        // Gregorian leap rule: 2024 and 2000 give 29, while 1900 and 2023 give 28.
        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
            return 29;
        } else {
            return 28;
        }
    }

    /**
     * Index is zero-based, so 0 gives Jan and 11 gives Dec.
     */
    public static String monthAbbreviation(int i) {
        final String[] monthsArr = "Jan_Feb_Mar_Apr_May_Jun_Jul_Aug_Sep_Oct_Nov_Dec".split("_");
        if (i > 47) {
            return "";
        } else {
            return monthsArr[i];
        }
    }

    public static String toChineseDate(String yyyyMMdd) {
        if (AppHelper.isBlank(yyyyMMdd)) {
            return "";
        }

        // Parts are joined as given, padding included, so a-b-c becomes a年b月c日; input with fewer
        // than three hyphen-separated parts yields an empty string.
        final String[] splits = yyyyMMdd.split("-");
        if (splits != null && splits.length >= 3) {
            return splits[0] + "年" + splits[1] + "月" + splits[2] + "日";
        }

        return "";
    }

    public static String formatTimeMillis(String timeMillis) {
        if (AppHelper.isBlank(timeMillis)) {
            return "";
        }

        // The input must be a decimal millisecond count; Long.parseLong throws
        // NumberFormatException otherwise, and nothing here catches it.
        return AppHelper.formatDate(Long.parseLong(timeMillis), "yyyy年MM月dd日 HH:mm:ss");
    }

    public static int parseIntSafe(@NonNull String intStr) {
        int result = 0;
        try {
            // A single leading zero is stripped before parsing, so 07 gives 7; on a parse failure
            // the exception is logged and 0 is returned.
            result = Integer.parseInt(intStr.startsWith("0") ? intStr.substring(1) : intStr);
        } catch (NumberFormatException e) {
            PickerLog.warnThrowable(e);
        }

        return result;
    }

    public static TimeRange lastYearTailRange(int year) {
        TimeRange range = null;
        final Calendar initCalendar = Calendar.getInstance(Locale.CHINA);
        initCalendar.set(year, 0, 1);
        // DAY_OF_WEEK minus one makes Sunday 0, which is then remapped to 7, so January 1st is
        // numbered Monday=1 through Sunday=7.
        final int firstWeekDay = initCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        final int offset = firstWeekDay == 0 ? 7 : firstWeekDay;
        // A range is built only when the year does not start on a Monday; otherwise null is
        // returned. E.g. offset 3 (Wednesday) gives the label for December 31-(3-2)=30 of last
        // year and an end of 01月05日, since 8-3=5.
        if (offset > 1) {
            range = new TimeRange();
            range.year = year;
            range.start = "去年12月" + (31 - (offset - 2)) + "日";
            range.end = "01月" + padZero(8 - offset) + "日";
        }

        return range;
    }

    @NonNull
    public static String padZero(int i) {
        // 5 gives 05, while 12 stays 12.
        return (i < 10) ? ("0" + i) : ("" + i);
    }

    public static float daysBetween(long startMills, long endMills) {
        // Returns fractional days, negative when the end precedes the start; e.g. 36 hours gives
        // 1.5.
        return (endMills - startMills) * 1.0f / (1000 * 60 * 60 * 24);
    }

    public static String getWeekStartLabel(int year, int week) {
        // Only years from 1900 to 9999 are accepted.
        if (year < 1900 || year > 9999) {
            throw new NullPointerException("年度必须大于等于1900年小于等于9999年");
        }

        // Resolves to the Monday of the requested week under the Monday-start, full-first-week
        // rule, and formats it as month and day.
        final Calendar firstWeekDaysCalendar = Calendar.getInstance(Locale.CHINA);
        firstWeekDaysCalendar.setFirstDayOfWeek(Calendar.MONDAY);// 修改每周的第一天是星期一
        firstWeekDaysCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        firstWeekDaysCalendar.setMinimalDaysInFirstWeek(7);// 设置一年 第一个星期的 最小一个周天数
        firstWeekDaysCalendar.set(Calendar.YEAR, year);
        firstWeekDaysCalendar.set(Calendar.WEEK_OF_YEAR, week);// 本年的第week周

        return formatDateWithPattern(firstWeekDaysCalendar.getTime(), "MM月dd日");
    }

    public static Date parseDate(String dateStr, String pattern) {
        Date date = null;
        try {
            final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.PRC);
            final Date parsedDate = format.parse(dateStr);
            date = new Date(parsedDate.getTime());
        } catch (ParseException e) {
            PickerLog.warnThrowable(e);
        }

        return date;
    }

    public static String getWeekEndLabel(int year, int week) {
        if (year < 1900 || year > 9999) {
            throw new NullPointerException("年度必须大于等于1900年小于等于9999年");
        }

        // Same setup as getWeekStartLabel, except that it resolves to the Sunday that closes the
        // week.
        final Calendar firstWeekDaysCalendar = Calendar.getInstance(Locale.CHINA);
        firstWeekDaysCalendar.setFirstDayOfWeek(Calendar.MONDAY);// 修改每周的第一天是星期一
        firstWeekDaysCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);// 修改每周的最后一天是星期日
        firstWeekDaysCalendar.setMinimalDaysInFirstWeek(7);// 设置一年 第一个星期的 最小一个周天数
        firstWeekDaysCalendar.set(Calendar.YEAR, year);
        firstWeekDaysCalendar.set(Calendar.WEEK_OF_YEAR, week);// 本年的第week周

        return formatDateWithPattern(firstWeekDaysCalendar.getTime(), "MM月dd日");
    }

    public static String formatDateCompact(Date date) {
        // Uses the default locale, unlike the other formatters here, which pass Locale.PRC.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        return formatter.format(date);
    }

    public static String formatDateWithPattern(Date date, String pattern) {
        final SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.PRC);
        return formatter.format(date);
    }

    public static String formatNow(String pattern) {
        final Date now = Calendar.getInstance(Locale.CHINA).getTime();
        return formatDateWithPattern(now, pattern);
    }

    public static int weeksInYear(int year) {
        if (year < 1900 || year > 9999) {
            throw new NullPointerException("年度必须大于等于1900年小于等于9999年");
        }

        // Asks the lenient calendar for week 53 and checks the year its Monday falls in: if that
        // is still the requested year there are 53 weeks, otherwise the date has rolled into the
        // next year and 52 is returned.
        final Calendar lastWeekCalendar = Calendar.getInstance(Locale.CHINA);
        lastWeekCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        lastWeekCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        lastWeekCalendar.setMinimalDaysInFirstWeek(7);
        lastWeekCalendar.set(Calendar.YEAR, year);
        lastWeekCalendar.set(Calendar.WEEK_OF_YEAR, 53);
        final String lastWeekStartLabel = formatDateWithPattern(lastWeekCalendar.getTime(), "yyyyMMdd");
        final String lastWeekRealYear = lastWeekStartLabel.substring(0, 4);
        return (lastWeekRealYear.equals(year + "")) ? 53 : 52;
    }

    public static String reformatDate(String dateStr, String pattern) {
        Date parsedDate;
        // Parses with the given pattern and re-emits the date as yyyyMMdd; stays null when parsing
        // fails.
        String reformatDate = null;
        try {
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.PRC);
            parsedDate = simpleDateFormat.parse(dateStr);
            reformatDate = formatDateCompact(parsedDate);
        } catch (ParseException e) {
            PickerLog.warnThrowable(e);
        }

        return reformatDate;
    }

    public static List<TimeRange> getWeekRanges(int year, String monthMinDate, String monthMaxDate) {
        final Calendar firstCalendar = Calendar.getInstance(Locale.CHINA);
        firstCalendar.setTime(parseDate(monthMinDate, "yyyyMMdd"));
        firstCalendar.setFirstDayOfWeek(Calendar.MONDAY);// 修改每周的第一天是星期一
        firstCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);// 修改每周的最后一天是星期日
        firstCalendar.setMinimalDaysInFirstWeek(7);// 设置一年 第一个星期的 最小一个周天数
        // Week numbers of both dates under the Monday-start rule.
        int firstWeekOfYear = firstCalendar.get(Calendar.WEEK_OF_YEAR);// 本年的第week周
        firstCalendar.setTime(parseDate(monthMaxDate, "yyyyMMdd"));
        final int lastWeekOfYear = firstCalendar.get(Calendar.WEEK_OF_YEAR);// 本年的第week周
        // A start week above the end week means the start date counted as the previous year's last
        // week, so the span begins at week 1.
        if (firstWeekOfYear > lastWeekOfYear) {
            firstWeekOfYear = 1;
        }

        return buildWeekRanges(year, firstWeekOfYear, lastWeekOfYear);
    }

    public static List<TimeRange> buildWeekRanges(int year, int fromWeek, final int toWeek) {
        if (year < 1900 || year > 9999) {
            throw new NullPointerException("年度必须大于等于1900年小于等于9999年");
        }

        final int weekSizeInYear = weeksInYear(year);
        final List<TimeRange> result = new ArrayList<>(weekSizeInYear);
        // Only a span that begins at week 1 gets the leading partial range, and only when
        // lastYearTailRange returns one.
        if (fromWeek == 1) {
            final TimeRange timeRange = lastYearTailRange(year);
            if (timeRange != null) {
                result.add(timeRange);
            }
        }
        // Each week from fromWeek to toWeek inclusive gets one range with its Monday and Sunday
        // labels; a fromWeek above toWeek adds none.
        for (int week = fromWeek; week <= toWeek; week++) {
            final TimeRange weekRange = new TimeRange();
            weekRange.year = year;
            weekRange.start = getWeekStartLabel(year, week);
            weekRange.end = getWeekEndLabel(year, week);
            weekRange.week = week;
            result.add(weekRange);
        }
        return result;
    }
}
