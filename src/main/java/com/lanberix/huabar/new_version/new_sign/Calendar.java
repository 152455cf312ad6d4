/*
 * Holds one day cell: its year, month and day numbers, a lunar text, a display text, whether the
 * day belongs to the month shown, and an optional scheme string. Setters store values with no
 * range checks, so month and day keep whatever numbering the caller uses.
 */
package com.lanberix.huabar.new_version.new_sign;

import java.io.Serializable;

/**
 * One day cell of the sign-in calendar.
 */
public class Calendar implements Serializable {
    private int year;
    private int month;
    private int day;
    private String lunar;
    private String dayText;
    private boolean currentMonth;

    private String scheme;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * A scheme counts only when it is non-null and non-empty. Null and "" both give false, while a
     * single space gives true.
     */
    public boolean hasScheme() {
        return scheme != null && scheme.length() > 0;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getLunar() {
        return lunar;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public String getDayText() {
        return dayText;
    }

    public void setDayText(String dayText) {
        this.dayText = dayText;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }
}
