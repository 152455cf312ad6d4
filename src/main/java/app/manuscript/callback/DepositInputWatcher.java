/*
 * Validates the deposit field of the enterprise requirement flow on every edit. It parses the text
 * into the activity's halfMoney and shows a hint when the field is empty, below half of allMoney,
 * or above allMoney.
 */
package app.manuscript.callback;

import android.text.Editable;
import android.text.TextWatcher;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.manuscript.activity.ManuscriptRequirementActivity;

public class DepositInputWatcher implements TextWatcher {
    public final ManuscriptRequirementActivity.EnterpriseRequirementFlow owner;
    public String text;

    public DepositInputWatcher(ManuscriptRequirementActivity.EnterpriseRequirementFlow owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs before the text is read, so any edit it makes to s is what gets parsed.
        AppHelper.limitDecimalInput(s, 4, 1);
        text = s.toString();
        if (AppHelper.isBlank(text)) {
            owner.activity.tv_imprest_remind.setText("请输入押金");
        } else {
            owner.activity.halfMoney = Double.parseDouble(text);
            // With allMoney 100, a deposit of 40 is under the 50 minimum and 120 exceeds the fee.
            // A deposit of 70 clears the hint.
            if (owner.activity.halfMoney < owner.activity.allMoney / 2) {
                owner.activity.tv_imprest_remind.setText("押金至少为稿酬的一半");
            } else if (owner.activity.halfMoney > owner.activity.allMoney) {
                owner.activity.tv_imprest_remind.setText("押金不能大于稿酬");
            } else {
                owner.activity.tv_imprest_remind.setText("");
            }
        }
    }
}
