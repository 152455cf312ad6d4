/*
 * Click handler that only dismisses the date-pick dialog, without reporting any selection.
 */
package app.widget.picker.listener;

import android.view.View;

import com.lanberix.huabar.new_version.view.date_picker.widget.DatePickDialog;

public class CancelClickListener implements View.OnClickListener{
    public final DatePickDialog dialog;

    public CancelClickListener(DatePickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
