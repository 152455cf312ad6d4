package com.lanberix.huabar.new_version.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.UiUtils;
import app.manuscript.pricing.DatePickRightListener;
import app.manuscript.pricing.DatePickMiddleListener;
import app.manuscript.pricing.DatePickLeftListener;
import app.manuscript.pricing.NumericStringComparator;
import app.wheel.adapter.ListWheelAdapter;
import picker.util.CalendarUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.pickers.common.LineConfig;
import com.lanberix.huabar.new_version.view.pickers.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/**
 * 自定义日期弹出 支持滚动，可选择起始时间和结束时间，可单独构成年-月/年-月-日
 */
public class HDatePickDialog extends Dialog implements View.OnClickListener {

    /**
     * Mode decides whether the right column is shown and what it holds: none for year-month, weeks
     * of the month, or days. The future mode lists every day of the month even in the current
     * month.
     */
    public final int MODE_YEAR_MONTH = 1;

    public final int MODE_YEAR_MONTH_WEEK = 2;

    public final int MODE_YEAR_MONTH_DAY = 3;

    public final int MODE_YEAR_MONTH_DAY_FUTURE = 4;

    public WheelView mWheelLeft, mWheelMiddle, mWheelRight;

    public OnDateSettledListener mListener;

    public Calendar mCalendar;

    public ArrayList<String> mDataLeft = new ArrayList<>(),
            mDataMiddle = new ArrayList<>(),
            mDataRight = new ArrayList<>();

    /**
     * The range starts at 2017-08-01 until setDateRangeStart changes it, and the end defaults to
     * the date in mCalendar.
     */
    public int startYear = 2017, endYear, startMonth = 8, endMonth, startDay = 1, endDay,
            mLatestDays, mLatestWeeks;

    public int selectedLeftIndex = 0, selectedMiddleIndex = 0, selectedRightIndex = 0;

    public int mMode = MODE_YEAR_MONTH_DAY;

    /**
     * Defaults to false unless changed before the wheels are configured in init or reconfigured by
     * the range setters.
     */
    public boolean canLoop;

    public int textSize;

    public int textColorFocus = UiUtils.getSkinColor(R.color.new_color_333333);
    public int textColorNormal = UiUtils.getSkinColor(R.color.new_color_999999);

    public OnWheelListener mOnWheelListener;

    public String realTime;

    public HDatePickDialog(Context context, int mode) {
        this(context, mode, R.style.center_dialog_style);
    }

    public HDatePickDialog(Context context, int mode, String realTime) {
        super(context, R.style.center_dialog_style);
        mMode = mode;
        textSize = 18;
        this.realTime = realTime;
        init(context);
    }

    /**
     * Constructor
     *
     * @param context      the context
     * @param mode         the mode
     * @param themeResId   the style resource id of dialog
     */
    public HDatePickDialog(Context context, int mode, int themeResId) {
        super(context, themeResId);
        mMode = mode;
        textSize = 18;
        init(context);
    }

    private void init(Context context) {
        View view = UiUtils.inflateLayout(context, R.layout.layout_dialog_date_picker);
        view.setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_dialog_bg_fff));
        setContentView(view);
        // Sets the window width to 300dp after the content view is in place.
        getWindow().getAttributes().width = UiUtils.dpToPx(300);
        mWheelLeft = (WheelView) view.findViewById(R.id.layout_wheel_left);
        mWheelMiddle = (WheelView) view.findViewById(R.id.layout_wheel_middle);
        mWheelRight = (WheelView) view.findViewById(R.id.layout_wheel_right);
        view.findViewById(R.id.date_dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.date_dialog_confirm).setOnClickListener(this);
        TextView tvLeft = (TextView) view.findViewById(R.id.tv_picker_left);
        TextView tvMiddle = (TextView) view.findViewById(R.id.tv_picker_middle);
        TextView tvRight = (TextView) view.findViewById(R.id.tv_picker_right);
        tvLeft.setText(R.string.year);
        tvMiddle.setText(R.string.month);
        View rightView = view.findViewById(R.id.root_picker_right);
        if (mMode == MODE_YEAR_MONTH) {
            rightView.setVisibility(View.GONE);
        } else {
            rightView.setVisibility(View.VISIBLE);
            if (mMode == MODE_YEAR_MONTH_WEEK) {
                tvRight.setText(R.string.week);
            } else {
                tvRight.setText(R.string.day);
            }
        }

        mCalendar = Calendar.getInstance(Locale.CHINA);
        // realTime is epoch seconds as a decimal string. A null or blank value keeps the current
        // time, and a non-numeric value makes parseLong throw. Only the String constructor sets
        // realTime before init runs, so the other constructors always start from now.
        if (!AppHelper.isBlank(realTime)) {
            mCalendar.setTimeInMillis(Long.parseLong(realTime) * 1000);
        }
        endYear = mCalendar.get(Calendar.YEAR);
        endMonth = mCalendar.get(Calendar.MONTH) + 1;
        if (mMode == MODE_YEAR_MONTH_WEEK) {
            mLatestWeeks = mCalendar.get(Calendar.WEEK_OF_MONTH);
            endDay = mLatestWeeks;
        } else {
            mLatestDays = mCalendar.get(Calendar.DAY_OF_MONTH);
            endDay = mLatestDays;
        }
        initLeftData();
        changeMonthData(endYear);
        // The wheels open on their last entries, which is the end of the range (the current date
        // unless realTime was given).
        selectedLeftIndex = mDataLeft.size() - 1;
        selectedMiddleIndex = mDataMiddle.size() - 1;

        initLeftWheel();
        initMiddleWheel();
        if (mMode != MODE_YEAR_MONTH) {
            if (mMode == MODE_YEAR_MONTH_DAY || mMode == MODE_YEAR_MONTH_DAY_FUTURE) {
                changeDayData(endYear, endMonth);
            } else if (mMode == MODE_YEAR_MONTH_WEEK) {
                changeWeekOfMonth(endYear, endMonth);
            }
            selectedRightIndex = mDataRight.size() - 1;
            initRightWheel();
        }

    }

    /**
     * 查询特定项在列表中的位置索引
     *
     * @param data
     * @param value
     * @return The element index
     */
    private int findItemIndex(ArrayList<String> data, int value) {
        // Collections.binarySearch needs the list to be in ascending order under the comparator. A
        // value that is not in the list gives a negative index.
        return Collections.binarySearch(data, value, new NumericStringComparator(this));
    }

    private void initLeftData() {
        mDataLeft.clear();
        // Years run ascending when startYear < endYear, descending when startYear > endYear, and
        // as a single entry when they are equal.
        if (startYear == endYear) {
            mDataLeft.add(String.valueOf(startYear));
        } else if (startYear < endYear) {
            for (int i = startYear; i <= endYear; i++) {
                mDataLeft.add(String.valueOf(i));
            }
        } else {
            for (int i = startYear; i >= endYear; i--) {
                mDataLeft.add(String.valueOf(i));
            }
        }
    }

    public final void changeMonthData(int year) {
        mDataMiddle.clear();
        int month = 1;
        // If either month bound is outside 1..12, the month list stays empty.
        if (startMonth >= 1 && endMonth >= 1 && startMonth <= 12 && endMonth <= 12) {
            if (startYear == endYear) {
                if (startMonth > endMonth) {
                    for (int i = startMonth; i >= endMonth; i--) {
                        mDataMiddle.add(CalendarUtils.padZero(i));
                    }
                } else {
                    for (int i = startMonth; i <= endMonth; i++) {
                        mDataMiddle.add(CalendarUtils.padZero(i));
                    }
                }
            } else if (year == startYear) {
                for (int i = startMonth; i <= 12; i++) {
                    mDataMiddle.add(CalendarUtils.padZero(i));
                }
            } else if (year == endYear) {
                // Only the start year is trimmed from startMonth, and only the end year is trimmed
                // to endMonth. Any year in between lists all 12 months.
                for (int i = month; i <= endMonth; i++) {
                    mDataMiddle.add(CalendarUtils.padZero(i));
                }
            } else {
                for (int i = month; i <= 12; i++) {
                    mDataMiddle.add(CalendarUtils.padZero(i));
                }
            }
        }
    }

    /**
     * Change data that is shown at the right
     *
     * @param year  the year
     * @param month the month
     */
    public final void changeDayData(int year, int month) {
        int days;
        if (mMode == MODE_YEAR_MONTH_DAY_FUTURE) {
            days = CalendarUtils.daysInMonth(year, month);
        } else {
            // Outside the future mode, the month that holds mCalendar is capped at its current
            // day, so no later day can be picked.
            if (isLatestMonth(year, month)) {
                days = mCalendar.get(Calendar.DAY_OF_MONTH);
            } else {
                days = CalendarUtils.daysInMonth(year, month);
            }
        }
        mDataRight.clear();
        // The end month is cut at endDay, not at days. endDay comes from mCalendar or from
        // setDateRangeEnd, and when both bounds fall in one month the range is startDay..endDay.
        if (year == startYear && month == startMonth && year == endYear && month == endMonth) {
            for (int i = startDay; i <= endDay; i++) {
                mDataRight.add(CalendarUtils.padZero(i));
            }
        } else if (year == startYear && month == startMonth) {
            for (int i = startDay; i <= days; i++) {
                mDataRight.add(CalendarUtils.padZero(i));
            }
        } else if (year == endYear && month == endMonth) {
            for (int i = 1; i <= endDay; i++) {
                mDataRight.add(CalendarUtils.padZero(i));
            }
        } else {
            for (int i = 1; i <= days; i++) {
                mDataRight.add(CalendarUtils.padZero(i));
            }
        }
    }

    public String getSelectedMonth() {
        // Another wheel may have rebuilt this list to a shorter length, so a stale index is
        // clamped to the last entry. An empty list leaves the index at -1, and get() throws.
        if (mDataMiddle.size() <= selectedMiddleIndex) {
            selectedMiddleIndex = mDataMiddle.size() - 1;
        }
        return mDataMiddle.get(selectedMiddleIndex);
    }

    public String getSelectedRight() {
        if (mDataRight.size() <= selectedRightIndex) {
            selectedRightIndex = mDataRight.size() - 1;
        }
        return mDataRight.get(selectedRightIndex);
    }

    public String getSelectedYear() {
        if (mDataLeft.size() <= selectedLeftIndex) {
            selectedLeftIndex = mDataLeft.size() - 1;
        }
        return mDataLeft.get(selectedLeftIndex);
    }

    private void initLeftWheel() {
        mWheelLeft.setCanLoop(canLoop);
        mWheelLeft.setTextSize(textSize);
        mWheelLeft.setSelectedTextColor(textColorFocus);
        mWheelLeft.setUnSelectedTextColor(textColorNormal);
        mWheelLeft.setAdapter(new ListWheelAdapter<>(mDataLeft));
        mWheelLeft.setCurrentItem(selectedLeftIndex);
        mWheelLeft.setDividerType(LineConfig.DividerType.FILL);
        mWheelLeft.setOnItemPickListener(new DatePickLeftListener(this));
    }

    private void initMiddleWheel() {
        mWheelMiddle.setCanLoop(canLoop);
        mWheelMiddle.setTextSize(textSize);
        mWheelMiddle.setSelectedTextColor(textColorFocus);
        mWheelMiddle.setUnSelectedTextColor(textColorNormal);
        mWheelMiddle.setAdapter(new ListWheelAdapter<>(mDataMiddle));
        mWheelMiddle.setCurrentItem(selectedMiddleIndex);
        mWheelMiddle.setDividerType(LineConfig.DividerType.FILL);
        mWheelMiddle.setOnItemPickListener(new DatePickMiddleListener(this));
    }

    private void initRightWheel() {
        mWheelRight.setCanLoop(canLoop);
        mWheelRight.setTextSize(textSize);
        mWheelRight.setSelectedTextColor(textColorFocus);
        mWheelRight.setUnSelectedTextColor(textColorNormal);
        mWheelRight.setAdapter(new ListWheelAdapter<>(mDataRight));
        mWheelRight.setCurrentItem(selectedRightIndex);
        mWheelRight.setDividerType(LineConfig.DividerType.FILL);
        mWheelRight.setOnItemPickListener(new DatePickRightListener(this));
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on either button. Only confirm reports a date, and in year-month mode
        // day is null.
        dismiss();
        switch (v.getId()) {
            case R.id.date_dialog_confirm:
                String year = getSelectedYear();
                String month = getSelectedMonth(), day = null;
                if(mMode != MODE_YEAR_MONTH) {
                    day = getSelectedRight();
                }
                if(mListener != null) {
                    mListener.onDateSettled(year, month, day);
                }
                break;
            default:
                break;
        }
    }

    private boolean isLatestMonth(int year, int month) {
        return year == mCalendar.get(Calendar.YEAR) && month == mCalendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 设置日期结束范围
     *
     * @param year  结束年
     * @param month 结束月
     * @param day   结束日
     */
    public void setDateRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
        initLeftData();
        changeMonthData(year);
        selectedLeftIndex = mDataLeft.size() - 1;
        selectedMiddleIndex = mDataMiddle.size() - 1;
        initLeftWheel();
        initMiddleWheel();
        if (mMode != MODE_YEAR_MONTH) {
            if (mMode == MODE_YEAR_MONTH_DAY || mMode == MODE_YEAR_MONTH_DAY_FUTURE) {
                changeDayData(year, month);
            } else {
                changeWeekOfMonth(year, month);
            }
            selectedRightIndex = mDataRight.size() - 1;
            initRightWheel();
        }
    }

    /**
     * 设置日期起始范围
     *
     * @param year  起始年
     * @param month 起始月
     * @param day   起始日
     */
    public void setDateRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
        initLeftData();
        // Month and right-column data are rebuilt for the end year and month, and the selected
        // indices are moved to the end of the range.
        changeMonthData(endYear);
        selectedLeftIndex = mDataLeft.size() - 1;
        selectedMiddleIndex = mDataMiddle.size() - 1;
        initLeftWheel();
        initMiddleWheel();
        if (mMode != MODE_YEAR_MONTH) {
            if (mMode == MODE_YEAR_MONTH_DAY || mMode == MODE_YEAR_MONTH_DAY_FUTURE) {
                changeDayData(endYear, endMonth);
            } else {
                changeWeekOfMonth(endYear, endMonth);
            }
            selectedRightIndex = mDataRight.size() - 1;
            initRightWheel();
        }
    }

    /**
     * 设置选中项 年-月-日
     *
     * @param year  年
     * @param month 月
     * @param day   日
     */
    public void setSelectedItem(int year, int month, int day) {
        // The month and day lists are rebuilt for the given year and month before searching, so
        // the found indices match the new lists. The year list is not rebuilt.
        changeMonthData(year);
        changeDayData(year, month);
        selectedLeftIndex = findItemIndex(mDataLeft, year);
        selectedMiddleIndex = findItemIndex(mDataMiddle, month);
        if (mMode == MODE_YEAR_MONTH_DAY || mMode == MODE_YEAR_MONTH_DAY_FUTURE) {
            selectedRightIndex = findItemIndex(mDataRight, day);
        }

        mWheelLeft.setCurrentItem(selectedLeftIndex);
        mWheelMiddle.setCurrentItem(selectedMiddleIndex);
        if (mMode == MODE_YEAR_MONTH_DAY || mMode == MODE_YEAR_MONTH_DAY_FUTURE) {
            mWheelRight.setCurrentItem(selectedRightIndex);
        }
    }

    /**
     *  选中集合并刷新列表 "年-月"
     * @param year
     * @param month
     */
    public void setSelectedItem(int year, int month) {
        // The day or week list is refreshed as well, but only the year and month wheels are moved.
        changeMonthData(year);
        if (mMode == MODE_YEAR_MONTH_WEEK) {
            changeWeekOfMonth(year, month);
        } else {
            changeDayData(year, month);
        }
        selectedLeftIndex = findItemIndex(mDataLeft, year);
        selectedMiddleIndex = findItemIndex(mDataMiddle, month);
        mWheelLeft.setCurrentItem(selectedLeftIndex);
        mWheelMiddle.setCurrentItem(selectedMiddleIndex);
    }

    /**
     * Calculate the ranking of a certain day in a certain month
     * @param year
     * @param month
     * @param day
     * @return week
     */
    private int getDayOfWeekInMonth(final int year, final int month, final int day){
        // Uses the default locale, while getWeekCountOfMonth uses Locale.CHINA. WEEK_OF_MONTH
        // depends on each locale's first-day-of-week settings.
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        return cal.get(Calendar.WEEK_OF_MONTH);

    }

    /**
     *  Calculate how many weeks there are throughout the month
     * @param year
     * @param month
     * @return week of month
     */
    private int getWeekCountOfMonth(final int year, final int month){
        // Takes a 1-based month. Calendar months are 0-based, so set() lands on the 1st of the
        // following month, and stepping back one day gives the last day of the requested month,
        // whose week number is the month's week count. For example, month = 2 moves to March 1,
        // steps back to Feb 28 or 29, and returns that day's week. Month = 12 rolls into January
        // of the next year, then back to Dec 31.
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.set(year, month, 1);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        return cal.get(Calendar.WEEK_OF_MONTH);
    }

    public final void changeWeekOfMonth(int year, int month) {
        mDataRight.clear();
        int weeks = getWeekCountOfMonth(year, month);
        // In the month that holds mCalendar, weeks after the current week are cut off.
        // getDayOfWeekInMonth is given the raw 0-based MONTH from mCalendar, which is what
        // Calendar.set expects there.
        if (isLatestMonth(year, month) && getDayOfWeekInMonth(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)) < weeks) {
            weeks = getDayOfWeekInMonth(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        }
        for (int i = 1; i <= weeks; i++) {
            // Week labels are always a "0" prefix plus a single digit, such as "01" to "06".
            mDataRight.add("0" + i);
        }
    }

    public void setSelectedWeekOfMonth(int year, int month, int week) {
    }

    /**
     * Sets the listener that notify the date the user has selected
     *
     * @param listener the listener
     */
    public void setOnDateSettledListener(OnDateSettledListener listener) {
        mListener = listener;
    }

    /**
     * Interface listener for wheel scrolling
     */
    public interface OnWheelListener {
        /**
         *  This method will be called when the year wheel is finished scrolling
         * @param index The index of the year
         * @param date The text of the year
         */
        void onYearWheeled(int index, String date);

        /**
         * This method will be called when the month wheel is finished scrolling
         * @param index The index of the month
         * @param date The text of the month
         */
        void onMonthWheeled(int index, String date);

        /**
         * This method will be called when the day wheel is finished scrolling
         * @param index The index of the day
         * @param date The text of the day
         */
        void onDayWheeled(int index, String date);

        /**
         * This method will be called when the hour wheel is finished scrolling
         * @param index The index of the hour
         * @param date The text of the hour
         */
        void onHourWheeled(int index, String date);

        /**
         * This method will be called when the minute wheel is finished scrolling
         * @param index The index of the minute
         * @param date The text of the minute
         */
        void onMinuteWheeled(int index, String date);
    }


    /**
     * Date set listener
     */
    public interface OnDateSettledListener {
        /**
         * This method will be called when the user press the confirm button
         *
         * @param year  The selected year
         * @param month The selected month
         * @param day   The selected right column value, or null in year-month mode
         */
        void onDateSettled(String year, String month, String day);
    }
}
