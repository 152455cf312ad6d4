/*
 * Reacts to a new value on the left wheel of HDatePickDialog. It stores the picked index, resets
 * the middle and right selections to their first items, and rebuilds the wheels to its right from
 * the parsed value. The middle wheel always gets fresh month data. The right wheel is rebuilt only
 * when mMode is not 1: with day data in modes 3 and 4, and with week-of-month data in the other
 * modes.
 */
package app.manuscript.pricing;

import com.lanberix.huabar.new_version.view.dialog.HDatePickDialog;
import com.lanberix.huabar.new_version.view.pickers.listeners.OnItemPickListener;

import app.wheel.adapter.ListWheelAdapter;
import picker.util.CalendarUtils;
import picker.util.PickerLog;

/**
 * 用户选择日期的左边滚轮值后的监听器
 */
public class DatePickLeftListener implements OnItemPickListener<String> {

    public final HDatePickDialog dialog;

    public DatePickLeftListener(HDatePickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemPicked(int position, String value) {
        PickerLog.verboseForObject(this, "change months after year wheeled");
        dialog.selectedLeftIndex = position;
        dialog.selectedMiddleIndex = 0;
        dialog.selectedRightIndex = 0;
        int year = CalendarUtils.parseIntSafe(value);
        dialog.changeMonthData(year);
        dialog.mWheelMiddle.setAdapter(new ListWheelAdapter<>(dialog.mDataMiddle));
        dialog.mWheelMiddle.setCurrentItem(dialog.selectedMiddleIndex);
        if (dialog.mMode != 1) {
            if (dialog.mMode == 3 || dialog.mMode == 4) {
                // The month is read from index 0 of the new middle data, which matches the reset
                // of selectedMiddleIndex above.
                dialog.changeDayData(year, CalendarUtils.parseIntSafe(dialog.mDataMiddle.get(dialog.selectedMiddleIndex)));
            } else {
                dialog.changeWeekOfMonth(year, CalendarUtils.parseIntSafe(dialog.mDataMiddle.get(dialog.selectedMiddleIndex)));
            }
            dialog.mWheelRight.setAdapter(new ListWheelAdapter<>(dialog.mDataRight));
            dialog.mWheelRight.setCurrentItem(dialog.selectedRightIndex);
        }
    }
}
