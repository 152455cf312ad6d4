/*
 * Checks the total remuneration in the enterprise requirement flow after each edit and
 * cross-checks the pledge field against it. The parsed total goes into allMoney and the pledge
 * into halfMoney on the activity. Reminder texts cover a blank total, a total below minPrice, a
 * blank pledge, a pledge under half the total and a pledge above the total. Valid values clear the
 * reminders.
 */
package app.manuscript.callback;

import android.text.Editable;
import android.text.TextWatcher;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.manuscript.activity.ManuscriptRequirementActivity;

public class TotalMoneyWatcher implements TextWatcher {

    public final ManuscriptRequirementActivity.EnterpriseRequirementFlow holder;
    /**
     * The last text seen after the input limit, overwritten on each edit.
     */
    public String text;

    public TotalMoneyWatcher(ManuscriptRequirementActivity.EnterpriseRequirementFlow holder) {
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        AppHelper.limitDecimalInput(s, 4, 1);
        text = s.toString();
        // A blank total leaves allMoney at its previous value.
        if (AppHelper.isBlank(text)) {
            holder.activity.tv_total_money_remind.setText("\u8bf7\u8f93\u5165\u7a3f\u916c");
        } else {
            // Parses the limited text. Double.parseDouble accepts a trailing dot, so "12." gives
            // 12.0.
            holder.activity.allMoney = Double.parseDouble(text);
            // When the total is below minPrice, the pledge reminder keeps whatever text it had.
            if (holder.activity.allMoney < holder.activity.minPrice) {
                holder.activity.tv_total_money_remind.setText("\u4e0d\u80fd\u4f4e\u4e8e\u6700\u4f4e\u4ef7\u683c10\u5143");
            } else {
                holder.activity.tv_total_money_remind.setText("");
                if (AppHelper.isBlank(holder.activity.et_half_money.getText().toString())) {
                    holder.activity.tv_imprest_remind.setText("\u8bf7\u8f93\u5165\u62bc\u91d1");
                } else {
                    holder.activity.halfMoney = Double.parseDouble(holder.activity.et_half_money.getText().toString());
                    // Both limits are inclusive. With a total of 100, a pledge of 40 gets the
                    // first reminder, 120 gets the second, and anything from 50 to 100 clears it.
                    if (holder.activity.halfMoney < holder.activity.allMoney / 2) {
                        holder.activity.tv_imprest_remind.setText("\u62bc\u91d1\u81f3\u5c11\u4e3a\u7a3f\u916c\u7684\u4e00\u534a");
                    } else if (holder.activity.halfMoney > holder.activity.allMoney) {
                        holder.activity.tv_imprest_remind.setText("\u62bc\u91d1\u4e0d\u80fd\u5927\u4e8e\u7a3f\u916c");
                    } else {
                        holder.activity.tv_imprest_remind.setText("");
                    }
                }
            }
        }
    }
}
