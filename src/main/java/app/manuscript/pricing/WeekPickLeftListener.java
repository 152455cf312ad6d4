package app.manuscript.pricing;

import com.lanberix.huabar.new_version.view.dialog.HDatePickDialogToWeek;
import com.lanberix.huabar.new_version.view.pickers.listeners.OnItemPickListener;

import app.wheel.adapter.ListWheelAdapter;
import picker.util.CalendarUtils;
import picker.util.PickerLog;

/**
 * 用户选择周日期的左边滚轮值后的监听器
 */
public class WeekPickLeftListener implements OnItemPickListener<String> {

    public final HDatePickDialogToWeek week;

    public WeekPickLeftListener(HDatePickDialogToWeek week) {
        this.week = week;
    }

    @Override
    public void onItemPicked(int position, String value) {
        PickerLog.verboseForObject(this, "change months after year wheeled");
        week.selectedLeftIndex = position;
        // A new year resets the right selection to 0, and the middle one too except in mode 3.
        if (week.mMode != 3) {
            week.selectedMiddleIndex = 0;
        }
        week.selectedRightIndex = 0;
        int year = CalendarUtils.parseIntSafe(value);
        // Mode 1 leaves the right wheel alone. Mode 3 rebuilds days for the selected month; other
        // modes rebuild the year's weeks.
        if (week.mMode != 1) {
            if (week.mMode == 3) {
                week.changeDayData(year, CalendarUtils.parseIntSafe(week.mDataMiddle.get(week.selectedMiddleIndex)));
            } else {
                week.refreshWeekData(year);
            }
            week.mWheelRight.setAdapter(new ListWheelAdapter<>(week.mDataRight));
            week.mWheelRight.setCurrentItem(week.selectedRightIndex);
        }
    }

}
