/*
 * Date-picker listener that writes the chosen date into a text field in Chinese year-month-day
 * form and stores it on the requirement activity as its end time.
 */
package app.manuscript.callback;

import android.widget.EditText;

import com.lanberix.huabar.new_version.manuscript.activity.ManuscriptRequirementActivity;
import com.lanberix.huabar.new_version.view.dialog.HDatePickDialog;

public class DateSettledListener implements HDatePickDialog.OnDateSettledListener {
	public final ManuscriptRequirementActivity activity;
	public final EditText dateField;

	public DateSettledListener(ManuscriptRequirementActivity activity, EditText dateField) {
		this.activity = activity;
		this.dateField = dateField;
	}

	/**
	 * The year, month and day strings are joined exactly as the picker passes them, so any
	 * zero-padding in either output comes from the dialog.
	 */
	@Override
	public void onDateSettled(String year, String month, String day) {
		// 显示选择的日期
		dateField.setText(year.concat("年" + month).concat("月" + day).concat("日"));
		// 保存为 yyyy-MM-dd 形式的结束时间
		activity.endtime = year.concat("-" + month).concat("-" + day);
	}
}
