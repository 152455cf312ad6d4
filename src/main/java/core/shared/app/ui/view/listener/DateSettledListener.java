package core.shared.app.ui.view.listener;

import android.widget.TextView;

import com.lanberix.huabar.new_version.view.dialog.HDatePickDialog;
import com.lanberix.huabar.new_version.view.pops.AdvancedSearchPopupWindow;

/**
 * Writes the date picked for an advanced search field into it as yyyyMMdd (the form the popup reads
 * back when the picker opens again).
 */
public class DateSettledListener implements HDatePickDialog.OnDateSettledListener {
    public final AdvancedSearchPopupWindow popupWindow;
    public final TextView dateView;

    public DateSettledListener(AdvancedSearchPopupWindow popupWindow, TextView dateView) {
        this.popupWindow = popupWindow;
        this.dateView = dateView;
    }

    @Override
    public void onDateSettled(String year, String month, String day) {
        StringBuilder date = new StringBuilder();
        date.append(year).append(pad(month));
        if (day != null) {
            date.append(pad(day));
        }
        dateView.setText(date.toString());
    }

    private static String pad(String value) {
        return value != null && value.length() == 1 ? "0" + value : String.valueOf(value);
    }
}
