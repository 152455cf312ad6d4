/*
 * Only stores the index picked on the right wheel of HDatePickDialog. The left and middle
 * listeners reset this index to 0 whenever they rebuild the right wheel.
 */
package app.manuscript.pricing;

import com.lanberix.huabar.new_version.view.dialog.HDatePickDialog;
import com.lanberix.huabar.new_version.view.pickers.listeners.OnItemPickListener;

/**
 * 用户选择日期的右边滚轮值后的监听器
 */
public class DatePickRightListener implements OnItemPickListener<String> {

    public final HDatePickDialog dialog;

    public DatePickRightListener(HDatePickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemPicked(int position, String value) {
        dialog.selectedRightIndex = position;
    }
}
