/*
 * Listens to the make-up sign confirmation dialog on SignCalendarActivity and carries the year,
 * month and day chosen when the dialog was built.
 */
package app.sign;

import com.lanberix.huabar.new_version.new_sign.SignCalendarActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class ReplenishSignListener implements BaseDialog.OnDialogOperateListener {
    public final SignCalendarActivity activity;
    public final int year;
    public final int month;
    public final int day;

    public ReplenishSignListener(SignCalendarActivity activity, int year, int month, int day) {
        this.activity = activity;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object object) {
        // Only the right button acts, calling replenishSign with the stored date; the close and
        // left buttons are no-ops.
        activity.replenishSign(year, month, day);
    }
}
