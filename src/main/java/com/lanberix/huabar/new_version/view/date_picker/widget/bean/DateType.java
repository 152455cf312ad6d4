package com.lanberix.huabar.new_version.view.date_picker.widget.bean;

/**
 * The fields a date picker shows: all, year-month-day-hour-minute, year-month-day-hour,
 * year-month-day, or hour-minute.
 */
public enum DateType {
    TYPE_ALL,
    TYPE_YMDHM,
    TYPE_YMDH,
    TYPE_YMD,
    TYPE_HM
}
