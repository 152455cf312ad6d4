/*
 * A plain holder for start and end strings with a year and a week number.
 */
package com.lanberix.huabar.new_version.model;

public class TimeRange {
    public String start;
    public String end;
    public int year;
    public int week;
}
