/*
 * Reacts to a date chosen in HDatePickDialog on SignCalendarActivity. It parses the year and
 * month, requests that month's sign history with a zero-padded month key, moves the month view to
 * that month and updates the header text. The day argument is ignored.
 */
package app.sign;

import com.lanberix.huabar.new_version.new_sign.SignCalendarActivity;
import com.lanberix.huabar.new_version.view.dialog.HDatePickDialog;

public class DateSettledListener implements HDatePickDialog.OnDateSettledListener {
    public final SignCalendarActivity activity;

    public DateSettledListener(SignCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSettled(String year, String month, String day) {
        activity.showYear = Integer.parseInt(year);
        activity.showMonth = Integer.parseInt(month);

        // Months below 10 get a leading zero, so month 3 becomes "03" and month 11 stays "11",
        // appended after the year.
        activity.getSignHistory(activity.showYear + (activity.showMonth < 10 ? "0"
                : "") + activity.showMonth + "");
        activity.month_view.setCurrentDate(activity.showYear, activity.showMonth);
        activity.tv_show_day.setText(activity.showYear + "年" + activity
                .showMonth + "月");
    }
}
