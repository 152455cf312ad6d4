/*
 * Lays out three WheelViews of equal width, each backed by a NumberAdapter. Wheel indexes map to
 * values by offset: year index 0 is 1900, month index 0 is January and day index 0 is the 1st.
 * Every wheel reports to onChanged, and a change of year or month recomputes the day count through
 * updateDays, which resizes the day adapter in place.
 */
package com.lanberix.huabar.new_version.view.date_picker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.widget.picker.adapter.AbstractWheelAdapter;

import com.lanberix.huabar.new_version.view.date_picker.widget.view.OnWheelChangedListener;
import com.lanberix.huabar.new_version.view.date_picker.widget.view.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * Year, month and day wheels side by side. The day wheel follows the length of the chosen month.
 */
public class DatePicker extends LinearLayout implements OnWheelChangedListener {

    /** The year wheel runs from START_YEAR to START_YEAR + YEAR_COUNT - 1. */
    public static final int START_YEAR = 1900;
    /**
     * Covers the years 1900 through 2099.
     */
    public static final int YEAR_COUNT = 200;

    public final WheelView mYearView;
    public final WheelView mMonthView;
    public final WheelView mDayView;
    public final NumberAdapter mDayAdapter;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mYearView = addWheel(new NumberAdapter(START_YEAR, YEAR_COUNT));
        mMonthView = addWheel(new NumberAdapter(1, 12));
        mDayAdapter = new NumberAdapter(1, 31);
        mDayView = addWheel(mDayAdapter);
        setDate(new Date());
    }

    public final WheelView addWheel(NumberAdapter adapter) {
        WheelView wheel = new WheelView(getContext());
        wheel.setViewAdapter(adapter);
        wheel.addChangingListener(this);
        addView(wheel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void setDate(Date date) {
        DatePickerHelper helper = new DatePickerHelper(date);
        // Index offsets: 2024-03-15 gives year index 124, month index 2 and day index 14.
        mYearView.setCurrentItem(helper.getValue(DatePickerHelper.Type.YEAR) - START_YEAR);
        mMonthView.setCurrentItem(helper.getValue(DatePickerHelper.Type.MOTH) - 1);
        // The day count is fitted to the new month before the day is set, so a day index of 30 is
        // applied only after the wheel holds 31 items.
        updateDays();
        mDayView.setCurrentItem(helper.getValue(DatePickerHelper.Type.DAY) - 1);
    }

    /**
     * The date the wheels show, at midnight.
     */
    public Date getSelectDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The month index is used as is because Calendar months also start at 0; clear() leaves
        // the time at midnight in the default time zone.
        calendar.set(START_YEAR + mYearView.getCurrentItem(), mMonthView.getCurrentItem(), mDayView.getCurrentItem() + 1);
        return calendar.getTime();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A day change cannot alter the month's length, so only year and month trigger a recount;
        // the year matters for February, with 28 days in 1900 and 29 in 2000.
        if (wheel != mDayView) {
            updateDays();
        }
    }

    /**
     * Sets the day wheel to the number of days of the chosen month, keeping the day where it fits.
     */
    public final void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Day 1 keeps a lenient Calendar from rolling a date such as February 31 into March before
        // the maximum is read.
        calendar.set(START_YEAR + mYearView.getCurrentItem(), mMonthView.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (mDayAdapter.count != days) {
            mDayAdapter.count = days;
            mDayView.invalidateWheel(true);
            // Clamps to the last day when the old day no longer fits: the 31st (index 30) becomes
            // the 30th when the month changes to April.
            if (mDayView.getCurrentItem() >= days) {
                mDayView.setCurrentItem(days - 1);
            }
        }
    }

    /**
     * Rows showing the numbers from first on.
     */
    public static class NumberAdapter extends AbstractWheelAdapter {
        public final int first;
        /**
         * Not final, so updateDays can resize the day wheel without a new adapter.
         */
        public int count;

        public NumberAdapter(int first, int count) {
            this.first = first;
            this.count = count;
        }

        @Override
        public View getItem(int index, View reuseableView, ViewGroup parent) {
            TextView text = reuseableView instanceof TextView ? (TextView) reuseableView : new TextView(parent.getContext());
            text.setGravity(Gravity.CENTER);
            // Padding is in raw pixels, not dp.
            text.setPadding(0, 12, 0, 12);
            text.setText(String.valueOf(first + index));
            return text;
        }

        @Override
        public int getItemsCount() {
            return count;
        }
    }
}
