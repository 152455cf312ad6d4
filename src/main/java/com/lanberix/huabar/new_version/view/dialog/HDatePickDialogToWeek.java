/*
 * Shows a date picker dialog with a year wheel on the left and, depending on mode, a right wheel
 * of days, week-of-month numbers or "start-end" week ranges. The constructor sets the text style
 * and then calls init. init sets the end of the range from the current date, fills the year list,
 * selects the last year, and fills and selects the right list unless the mode is year-month.
 * setDateRangeStart replaces the start year and range string, rebuilds the right list through
 * refreshWeekData, and rebinds both wheels. The pick listeners receive this dialog and work on its
 * public fields; confirm reports the result to OnWeekSettledListener.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.AppLogger;
import app.util.UiUtils;
import app.manuscript.pricing.WeekPickRightListener;
import app.manuscript.pricing.WeekPickLeftListener;
import app.manuscript.pricing.WeekNumericComparator;
import app.wheel.adapter.ListWheelAdapter;
import picker.util.CalendarUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.TimeRange;
import com.lanberix.huabar.new_version.view.pickers.common.LineConfig;
import com.lanberix.huabar.new_version.view.pickers.widget.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HDatePickDialogToWeek extends Dialog implements View.OnClickListener {

    /**
     * Snapshot of the current time, taken with Locale.CHINA in init; isLatestMonth, changeDayData
     * and changeWeekOfMonth compare against it.
     */
    public Calendar mCalendar;
    public WheelView mWheelLeft;//年
    public WheelView mWheelRight;
    /**
     * Start of the selectable range, with a 1-based month to match endMonth (Calendar.MONTH + 1);
     * setDateRangeStart can replace startYear.
     */
    public int startYear = 2017;
    public int startMonth = 8;
    public int startDay = 1;
    /**
     * Filled from the current date in init; in week mode endDay holds the week of the month rather
     * than the day of the month.
     */
    public int endYear;
    public int endMonth;
    public int endDay;
    public int textSize;//文字大小
    public int textColorFocus; //选中显示
    public int textColorNormal;//正常显示
    public boolean canLoop;

    /**
     * Positions in mDataLeft, mDataMiddle and mDataRight; the getters clamp each one to the last
     * entry of its list before reading.
     */
    public int selectedLeftIndex = 0;
    public int selectedMiddleIndex = 0;
    public int selectedRightIndex = 0;

    public ArrayList<String> mDataLeft = new ArrayList<>();
    public ArrayList<String> mDataMiddle = new ArrayList<>();//月
    public ArrayList<String> mDataRight = new ArrayList<>();

    public OnWheelListener mOnWheelListener;
    public OnWeekSettledListener mListener;

    public int mLatestDays;
    public int mLatestWeeks;
    /**
     * Holds one of the three MODE constants; the constructor always overwrites this default with
     * its mode argument.
     */
    public int mMode = 3;
    public final int MODE_YEAR_MONTH = 1;
    public final int MODE_YEAR_MONTH_WEEK = 2;
    public final int MODE_YEAR_MONTH_DAY = 3;
    /**
     * A yyyyMMdd start string, set by setDateRangeStart and parsed in refreshWeekData.
     */
    public String mTimeRange;
    /**
     * Week ranges built by the last refreshWeekData call; onClick hands this list to the listener
     * together with the right wheel index.
     */
    public List<TimeRange> mWeeksByRange;

    public HDatePickDialogToWeek(Context context, int mode) {
        this(context, mode, R.style.center_dialog_style);
    }

    /**
     * Takes a 1-based month and fills mDataRight with labels produced by CalendarUtils.padZero.
     * The upper bound is today's day of the month when (year, month) is the current month,
     * otherwise the length of the month. The start month begins at startDay and the end month
     * stops at endDay. For example, when the current month is shown and today is day 15, the
     * labels cover days 1 to 15.
     */
    public final void changeDayData(int year, int month) {
        int max;
        if (isLatestMonth(year, month)) {
            max = mCalendar.get(Calendar.DAY_OF_MONTH);
        } else
            max = CalendarUtils.daysInMonth(year, month);
        mDataRight.clear();
        if (year == startYear && month == startMonth && year == endYear && month == endMonth) {
            for (int i = startDay; i <= endDay; i++) {
                mDataRight.add(CalendarUtils.padZero(i));
            }
        } else if (year == startYear && month == startMonth) {
            for (int i = startDay; i <= max; i++) {
                mDataRight.add(CalendarUtils.padZero(i));
            }
        } else if (year == endYear && month == endMonth) {
            for (int i = 1; i <= endDay; i++) {
                mDataRight.add(CalendarUtils.padZero(i));
            }
        } else {
            for (int i = 1; i <= max; i++) {
                mDataRight.add(CalendarUtils.padZero(i));
            }
        }
    }

    /**
     * Refills mDataMiddle with 1-based month labels. An out-of-range startMonth or endMonth leaves
     * the list empty. For startYear 2017, startMonth 8 and a later endYear, the year 2017 gives
     * the five months 8 to 12, a year between the two gives all twelve months, and endYear gives
     * months 1 to endMonth.
     */
    private void changeMonthData(int year) {
        mDataMiddle.clear();
        if (startMonth < 1 || endMonth < 1 || startMonth > 12 || endMonth > 12) {
            return;
        }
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
            for (int i = 1; i <= endMonth; i++) {
                mDataMiddle.add(CalendarUtils.padZero(i));
            }
        } else
            for (int i = 1; i <= 12; i++) {
                mDataMiddle.add(CalendarUtils.padZero(i));
            }
    }


    /**
     * Fills mDataRight with labels "01", "02" and so on, one per week of a 1-based month. For the
     * current month, the count is capped at today's week of the month. A single "0" prefix works
     * because WEEK_OF_MONTH never reaches 10.
     */
    private void changeWeekOfMonth(int year, int month) {
        mDataRight.clear();
        int weeksOfMonth = getWeekCountOfMonth(year, month);
        if (isLatestMonth(year, month)) {
            int dayOfWeekInMonth = getDayOfWeekInMonth(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
            if (dayOfWeekInMonth < weeksOfMonth)
                weeksOfMonth = dayOfWeekInMonth;
        }
        for (int i = 1; i <= weeksOfMonth; i++) {
            mDataRight.add("0" + i);
        }
    }

    /**
     * The comparator takes this dialog and compares the String entries with the int key. As with
     * Collections.binarySearch, a miss returns -(insertion point) - 1.
     */
    private int findItemIndex(ArrayList<String> data, int year) {
        /**
         * 此查找很可能返回负值，因为暂无保证data是有序的方法
         * 使用自定义的比较器
         */
        return Collections.binarySearch(data, year, new WeekNumericComparator(this));
    }

    /**
     * Here month is the 0-based Calendar month, because the caller passes
     * mCalendar.get(Calendar.MONTH) unchanged.
     */
    private int getDayOfWeekInMonth(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar.get(Calendar.WEEK_OF_MONTH);
    }

    /**
     * Takes a 1-based month. Calendar.set reads that month as 0-based, so it points at day 1 of
     * the following month, and stepping back one day lands on the last day of the requested month.
     * The week of the month of that last day is the number of weeks in the month.
     */
    private int getWeekCountOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.set(year, month, 1);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        return cal.get(Calendar.WEEK_OF_MONTH);
    }

    /**
     * The order of steps matters: the end fields must be set before initLeftData, which reads
     * endYear. The selected indices must be set before the wheels are initialised, so that each
     * wheel opens on its last entry, which is the newest year or day.
     */
    private void init(Context context) {
        View content = UiUtils.inflateLayout(context, R.layout.layout_dialog_date_picker_week);
        setContentView(content);
        getWindow().getAttributes().width = UiUtils.dpToPx(300);

        mWheelLeft = (WheelView) content.findViewById(R.id.layout_wheel_left);
        mWheelRight = (WheelView) content.findViewById(R.id.layout_wheel_right);

        content.findViewById(R.id.date_dialog_cancel).setOnClickListener(this);
        content.findViewById(R.id.date_dialog_confirm).setOnClickListener(this);

        TextView tvLeft = (TextView) content.findViewById(R.id.tv_picker_left);
        TextView tvMiddle = (TextView) content.findViewById(R.id.tv_picker_middle);
        TextView tvRight = (TextView) content.findViewById(R.id.tv_picker_right);
        tvLeft.setText(R.string.year);

        View vegitable = content.findViewById(R.id.root_picker_right);
        // Year-month mode hides the whole right column; the other modes label it as weeks or days.
        if (mMode == MODE_YEAR_MONTH) {

            vegitable.setVisibility(View.GONE);
        } else {
            vegitable.setVisibility(View.VISIBLE);
            if (mMode == MODE_YEAR_MONTH_WEEK)
                tvRight.setText(R.string.week);
            else tvRight.setText(R.string.day);
        }
        mCalendar = Calendar.getInstance(Locale.CHINA);
        endYear = mCalendar.get(Calendar.YEAR);
        endMonth = mCalendar.get(Calendar.MONTH) + 1;//注，月份是从0开始的
        if (mMode == MODE_YEAR_MONTH_WEEK) {
            endDay = mCalendar.get(Calendar.WEEK_OF_MONTH);
            mLatestWeeks = endDay;
        } else {
            endDay = mCalendar.get(Calendar.DAY_OF_MONTH);
            mLatestDays = endDay;
        }

        initLeftData();
        selectedLeftIndex = mDataLeft.size() - 1;
        initLeftWheel();

        if (mMode != MODE_YEAR_MONTH) {
            if (mMode == MODE_YEAR_MONTH_DAY)
                changeDayData(endYear, endMonth);
            else if (mMode == MODE_YEAR_MONTH_WEEK)
                changeWeekOfMonth(endYear, endMonth);
            selectedRightIndex = mDataRight.size() - 1;
            initRightWheel();
        }
    }

    /**
     * Lists every year from startYear to endYear, ascending, or descending when startYear is
     * later. For example, 2017 to 2019 gives "2017", "2018", "2019", and init then selects index
     * 2.
     */
    private void initLeftData() {
        mDataLeft.clear();
        if (startYear == endYear) {
            mDataLeft.add(String.valueOf(startYear));
        } else if (startYear < endYear) {
            for (int i = startYear; i <= endYear; i++) {
                mDataLeft.add(String.valueOf(i));
            }
        } else
            for (int i = startYear; i >= endYear; i--) {
                mDataLeft.add(String.valueOf(i));
            }
    }

    /**
     * The adapter is built over mDataLeft at call time, so the list and selectedLeftIndex must be
     * filled before this call. canLoop is false unless it is set first.
     */
    private void initLeftWheel() {
        mWheelLeft.setCanLoop(canLoop);
        mWheelLeft.setTextSize(textSize);
        mWheelLeft.setSelectedTextColor(textColorFocus);
        mWheelLeft.setUnSelectedTextColor(textColorNormal);
        mWheelLeft.setAdapter(new ListWheelAdapter<String>(mDataLeft));
        mWheelLeft.setCurrentItem(selectedLeftIndex);
        mWheelLeft.setDividerType(LineConfig.DividerType.FILL);
        mWheelLeft.setOnItemPickListener(new WeekPickLeftListener(this));
    }

    private void initRightWheel() {
        mWheelRight.setCanLoop(canLoop);
        mWheelRight.setTextSize(textSize);
        mWheelRight.setSelectedTextColor(textColorFocus);
        mWheelRight.setUnSelectedTextColor(textColorNormal);
        mWheelRight.setAdapter(new ListWheelAdapter<String>(mDataRight));
        mWheelRight.setCurrentItem(selectedRightIndex);
        mWheelRight.setDividerType(LineConfig.DividerType.FILL);
        mWheelRight.setOnItemPickListener(new WeekPickRightListener(this));
    }

    /**
     * Takes a 1-based month; true only for the month held in mCalendar.
     */
    private boolean isLatestMonth(int year, int month) {
        return year == mCalendar.get(Calendar.YEAR) && month == mCalendar.get(Calendar.MONTH) + 1;
    }

    /**
     * Despite its name, the year argument sets the span of the week ranges. The span starts on
     * January 1 of that year, or at mTimeRange when the year matches mTimeRange's year. It ends on
     * December 31, or today when the year is the current year. If parsing fails, the stack trace
     * is printed and date keeps the current time. Null entries are skipped when building the
     * labels, but mWeeksByRange keeps them.
     */
    public final void refreshWeekData(int year) {
        mDataRight.clear();
        AppLogger.logError("HDATEPICKDIALOGTOWEEK","mTimeRange = " + mTimeRange);
        Calendar currentCalendar = Calendar.getInstance();
        int currentYear = currentCalendar.get(Calendar.YEAR);
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            date = sdf.parse(mTimeRange);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int rangeYear = calendar.get(Calendar.YEAR);
        String formatDate;
        String startDate;
        String endDate;
        if (year != rangeYear)
            startDate = year + "0101";
        else
            startDate = mTimeRange;
        if (currentYear != year) {
            endDate = year + "1231";
        } else
            endDate = AppHelper.formatDate(System.currentTimeMillis(), "yyyyMMdd");
        //获取这一年的周转换
        mWeeksByRange = CalendarUtils.getWeekRanges(year, startDate, endDate);
        for (TimeRange timeRange : mWeeksByRange) {
            if (timeRange==null)
                continue;
            formatDate = timeRange.start.concat("-").concat(timeRange.end);
            mDataRight.add(formatDate);
        }
    }

    /**
     * An out-of-range index is written back as the last position, so later reads and listener
     * callbacks see the clamped value.
     */
    public String getSelectedMonth() {
        if (mDataMiddle.size() <= selectedMiddleIndex)
            selectedMiddleIndex = mDataMiddle.size() - 1;
        return mDataMiddle.get(selectedMiddleIndex);
    }

    public String getSelectedRight() {
        if (mDataRight.size() <= selectedRightIndex)
            selectedRightIndex = mDataRight.size() - 1;
        return mDataRight.get(selectedRightIndex);
    }

    public String getSelectedYear() {
        if (mDataLeft.size() <= selectedLeftIndex)
            selectedLeftIndex = mDataLeft.size() - 1;
        return mDataLeft.get(selectedLeftIndex);
    }


    /**
     * Every click dismisses first; only confirm reports the mode, year, week list and
     * selectedRightIndex, and it does not report the label text.
     */
    @Override
    public void onClick(View v) {
        dismiss();

        switch (v.getId()) {
            case R.id.date_dialog_confirm:
                String y = getSelectedYear();
                if (mListener != null) {
                    mListener.onWeekSettled(mMode, y, mWeeksByRange, selectedRightIndex);
                }
                break;
        }
    }

    /**
     * The lists are refreshed before the wheels are rebound, because each init call builds a new
     * adapter over the current list. selectedLeftIndex is not recomputed here; getSelectedYear
     * clamps it if it is out of range.
     */
    public void setDateRangeStart(int year, String startDate, int weekIndex) {
        startYear = year;
        this.mTimeRange = startDate;
        AppLogger.logError("HDATEPICKDIALOGTOWEEK","setDateRangeStart mTimeRange = " + mTimeRange);
        refreshWeekData(weekIndex);
        initLeftData();
        initLeftWheel();
        initRightWheel();
    }

    /**
     * One callback per column, each with the wheel index and the label at that index.
     */
    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);

        void onHourWheeled(int index, String hour);

        void onMinuteWheeled(int index, String minute);
    }

    public interface OnWeekSettledListener {
        /**
         * mode is one of the MODE constants, weeks is mWeeksByRange, and weekIndex is the position
         * on the right wheel.
         */
        void onWeekSettled(int mode, String year, List<TimeRange> weeks, int weekIndex);
    }

    public void setOnDateSettledListener(OnWeekSettledListener listener) {
        mListener = listener;
    }

    /**
     * Rebuilds the month and day lists for a 1-based month, then finds each index by binary
     * search. The right wheel only moves in day mode. The month index has no wheel here and is
     * only read through getSelectedMonth.
     */
    public void setSelectedItem(int year, int month, int day) {
        changeMonthData(year);
        changeDayData(year, month);
        selectedLeftIndex = findItemIndex(mDataLeft, year);
        selectedMiddleIndex = findItemIndex(mDataMiddle, month);
        if (mMode == MODE_YEAR_MONTH_DAY) {

            selectedRightIndex = findItemIndex(mDataRight, day);
        }
        mWheelLeft.setCurrentItem(selectedLeftIndex);
        if (mMode == MODE_YEAR_MONTH_DAY) {
            mWheelRight.setCurrentItem(selectedRightIndex);
        }
    }

    /**
     * rightIndex is stored and applied as given, with no range check.
     */
    public void setSelectedItem(int year, int rightIndex) {
        selectedLeftIndex = findItemIndex(mDataLeft, year);
        selectedRightIndex = rightIndex;
        mWheelLeft.setCurrentItem(selectedLeftIndex);
        mWheelRight.setCurrentItem(selectedRightIndex);
    }

    /**
     * The text size and colours must be set before init, because init copies them into the wheels.
     */
    public HDatePickDialogToWeek(Context context, int mode, int theme) {
        super(context, theme);
        mMode = mode;
        textSize = 18;//默认字号是18
        textColorFocus = UiUtils.getSkinColor(R.color.new_color_333333);
        textColorNormal = UiUtils.getSkinColor(R.color.new_color_999999);
        init(context);
    }
}
