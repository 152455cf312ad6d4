/*
 * Checks the remuneration typed on the cash-pledge charge screen after each edit. It sets the
 * activity's nextStep (0 to 3), the reminder text and the confirm-button label. The typed amount
 * is multiplied by 100 before it is compared with the activity's mCashPledge.
 */
package app.manuscript.callback;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.manuscript.activity.ChargeCashPledgeActivity;

import java.text.DecimalFormat;

public class ChargeAmountWatcher implements TextWatcher {

    public final ChargeCashPledgeActivity activity;

    public ChargeAmountWatcher(ChargeCashPledgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The editable is limited in place before it is read, so every later step works on the
        // limited text.
        AppHelper.limitDecimalInput(s, 4, 1);
        String amount = s.toString();
        // Empty input hides the reminder and resets the button label but leaves nextStep
        // unchanged.
        if (AppHelper.isBlank(amount)) {
            activity.mTvRemind.setVisibility(View.INVISIBLE);
            activity.mTvConfirm.setText("\u53d1\u9001");
            return;
        }
        // A trailing dot is dropped, so "12." becomes "12" and a lone "." becomes "0", and
        // Float.valueOf gets a parseable number.
        if (amount.indexOf(".") == amount.length() - 1) {
            amount = amount.substring(0, amount.indexOf("."));
            if (AppHelper.isBlank(amount)) {
                amount = "0";
            }
        }
        float money;
        String payMoney;
        money = Float.valueOf(amount);
        // Amounts below 10 stop here with nextStep 1 and the reminder shown.
        if (money < 10) {
            activity.mTvRemind.setVisibility(View.VISIBLE);
            activity.mTvRemind.setText("\u7a3f\u916c\u4e0d\u80fd\u4f4e\u4e8e10\u5143!");
            activity.mTvConfirm.setText("\u53d1\u9001");
            activity.nextStep = 1;
            return;
        }
        activity.mTvRemind.setVisibility(View.INVISIBLE);
        // Takes half the amount, scaled by 100, minus the pledge already held. For example, typing
        // 30 with mCashPledge 1000 gives 0.5*30*100 - 1000 = 500, shown as "5". A positive value
        // means the pledge falls short.
        float cashPledge = 0.5F * money * 100 - activity.mCashPledge;
        DecimalFormat df = new DecimalFormat("#.#");
        payMoney = df.format(Math.abs(cashPledge / 100F));
        if (cashPledge > 0) {
            activity.mTvRemind.setVisibility(View.VISIBLE);
            activity.mTvRemind.setText("\u62bc\u91d1\u4e0d\u8db3,\u8bf7\u5145\u503c" + payMoney + "\u5143");
            activity.mTvConfirm.setText("\u5145\u503c\u5e76\u53d1\u9001\u7ed9\u4f5c\u8005");
            activity.nextStep = 2;
        } else if (money * 100 < activity.mCashPledge) {
            UiUtils.showToast("\u7a3f\u916c\u4e0d\u80fd\u4f4e\u4e8e\u62bc\u91d1\u6570\u989d");
            activity.mTvConfirm.setText("\u53d1\u9001");
            activity.nextStep = 3;
        } else {
            // The amount covers the pledge, and nextStep 0 marks the case where no top-up is
            // needed.
            activity.nextStep = 0;
            activity.mTvConfirm.setText("\u53d1\u9001");
        }
    }
}
