/*
 * Stores the index picked on the right wheel of HDatePickDialogToWeek. WeekPickLeftListener resets
 * this index to 0 whenever it rebuilds that wheel.
 */
package app.manuscript.pricing;

import com.lanberix.huabar.new_version.view.dialog.HDatePickDialogToWeek;
import com.lanberix.huabar.new_version.view.pickers.listeners.OnItemPickListener;

/**
 * 用户选择周日期的右边滚轮值后的监听器
 */
public class WeekPickRightListener implements OnItemPickListener<String> {

    public final HDatePickDialogToWeek week;

    public WeekPickRightListener(HDatePickDialogToWeek week) {
        this.week = week;
    }

    @Override
    public void onItemPicked(int position, String value) {
        this.week.selectedRightIndex = position;
    }
}
