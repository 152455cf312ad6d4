/*
 * Validates the fee field of the normal requirement flow by parsing it into allMoney and comparing
 * it with minPrice. When the fee is acceptable, it re-runs the deposit check, because the deposit
 * limits depend on the fee.
 */
package app.manuscript.callback;

import android.text.Editable;
import android.text.TextWatcher;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.manuscript.activity.ManuscriptRequirementActivity;

public class TotalMoneyWatcher2 implements TextWatcher {
    public final ManuscriptRequirementActivity.NormalRequirementFlow owner;
    public String text;

    public TotalMoneyWatcher2(ManuscriptRequirementActivity.NormalRequirementFlow owner) {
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
        // A blank fee only sets the fee hint and keeps the previous allMoney.
        if (AppHelper.isBlank(text)) {
            owner.activity.tv_total_money_remind.setText("请输入稿酬");
        } else {
            owner.activity.allMoney = Double.parseDouble(text);
            // A fee under minPrice changes only the fee hint and leaves the deposit hint as it
            // was.
            if (owner.activity.allMoney < owner.activity.minPrice) {
                owner.activity.tv_total_money_remind.setText("不能低于画师设置的最低价格");
            } else {
                owner.activity.tv_total_money_remind.setText("");
                // The deposit is re-read from et_half_money and checked by the same rules as
                // DepositInputWatcherB. With a new fee of 200, a deposit of 80 is now under the
                // 100 minimum.
                if (AppHelper.isBlank(owner.activity.et_half_money.getText().toString())) {
                    owner.activity.tv_imprest_remind.setText("请输入押金");
                } else {
                    owner.activity.halfMoney = Double.parseDouble(owner.activity.et_half_money.getText().toString());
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
    }
}
