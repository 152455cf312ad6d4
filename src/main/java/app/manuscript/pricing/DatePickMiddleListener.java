/*
 * Handles a new value on the middle wheel of HDatePickDialog. It stores the picked index and
 * resets the right index to 0. Unless mMode is 1, it then rebuilds the right wheel from the
 * selected year and this value: as days in modes 3 and 4, and as weeks of the month in the other
 * modes.
 */
package app.manuscript.pricing;

import com.lanberix.huabar.new_version.view.dialog.HDatePickDialog;
import com.lanberix.huabar.new_version.view.pickers.listeners.OnItemPickListener;

import app.wheel.adapter.ListWheelAdapter;
import picker.util.CalendarUtils;

/**
 * 用户选择日期的中间滚轮值后的监听器
 */
public class DatePickMiddleListener implements OnItemPickListener<String> {

    public final HDatePickDialog dialog;

    public DatePickMiddleListener(HDatePickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemPicked(int position, String value) {
        dialog.selectedMiddleIndex = position;
        dialog.selectedRightIndex = 0;
        int year = CalendarUtils.parseIntSafe(dialog.getSelectedYear());
        if (dialog.mMode != 1) {
            if (dialog.mMode == 3 || dialog.mMode == 4) {
                dialog.changeDayData(year, CalendarUtils.parseIntSafe(value));
            } else {
                dialog.changeWeekOfMonth(year, CalendarUtils.parseIntSafe(value));
            }
            dialog.mWheelRight.setAdapter(new ListWheelAdapter<>(dialog.mDataRight));
            dialog.mWheelRight.setCurrentItem(dialog.selectedRightIndex);
        }
    }
}
