/*
 * On click, dismisses the date-pick dialog and then, if a listener is set, passes it the date
 * currently selected in the picker.
 */
package app.widget.picker.listener;

import android.view.View;

import com.lanberix.huabar.new_version.view.date_picker.widget.DatePickDialog;

public class ConfirmClickListener implements View.OnClickListener{
    public final DatePickDialog dialog;

    public ConfirmClickListener(DatePickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.onSureLisener != null) {
            dialog.onSureLisener.onSure(dialog.mDatePicker.getSelectDate());
        }
    }
}
