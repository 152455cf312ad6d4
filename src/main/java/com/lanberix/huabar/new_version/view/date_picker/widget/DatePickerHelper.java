package com.lanberix.huabar.new_version.view.date_picker.widget;

import java.util.Calendar;
import java.util.Date;

/**
 * Field values of a date for the wheels of the date picker, one Type per wheel.
 */
public class DatePickerHelper {

    /**
     * The wheel kinds of the picker (MOTH is the month wheel).
     */
    public enum Type {
        YEAR, MOTH, DAY, WEEK, HOUR, MINUTE
    }

    public final Calendar calendar = Calendar.getInstance();

    public DatePickerHelper(Date date) {
        calendar.setTime(date != null ? date : new Date());
    }

    /**
     * The value the given wheel shows for the date: month from 1, week day from 1 (Sunday).
     */
    public int getValue(Type type) {
        switch (type) {
            case YEAR:
                return calendar.get(Calendar.YEAR);
            case MOTH:
                return calendar.get(Calendar.MONTH) + 1;
            case DAY:
                return calendar.get(Calendar.DAY_OF_MONTH);
            case WEEK:
                return calendar.get(Calendar.DAY_OF_WEEK);
            case HOUR:
                return calendar.get(Calendar.HOUR_OF_DAY);
            default:
                return calendar.get(Calendar.MINUTE);
        }
    }
}
