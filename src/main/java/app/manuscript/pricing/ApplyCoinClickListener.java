/*
 * Validates the coin amount typed into the exchange dialog when its check box is ticked, and asks
 * the dialog for the service charge only for an accepted amount. Every rejected input unticks the
 * box again, so a ticked box means an accepted amount that is waiting for the charge lookup.
 */
package app.manuscript.pricing;

import android.view.View;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.ApplyExchangeCoinAmountDialog;

// 用户是否同意申请的华贝数量
public class ApplyCoinClickListener implements View.OnClickListener {

    public final ApplyExchangeCoinAmountDialog dialog;

    public ApplyCoinClickListener(ApplyExchangeCoinAmountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The method acts only when the box is ticked; otherwise the click is ignored.
        if (dialog.mCheckBox.isChecked()) {
            String coinCountStr = dialog.etCoinAmount.getText().toString();
            if (AppHelper.isBlank(coinCountStr)) {
                UiUtils.showShortToastRes(R.string.please_input_coin_amount);
                dialog.mCheckBox.setChecked(false);
                return;
            }

            int coinCount;
            try {
                // Text that is not a number, or is outside the int range (for example "12a" or
                // "9999999999"), throws here and unticks the box without showing a message.
                coinCount = Integer.parseInt(coinCountStr);
            } catch (NumberFormatException e) {
                dialog.mCheckBox.setChecked(false);
                return;
            }
            if (coinCount < dialog.minimumCoinCount) {
                dialog.mCheckBox.setChecked(false);
                return;
            }

            // This check is reached only when the minimum is zero or negative, because any amount
            // below the minimum has already returned above. Zero is then rejected with its own
            // message.
            if (coinCount == 0) {
                UiUtils.showShortToastRes(R.string.zero_is_not_permitted);
                dialog.mCheckBox.setChecked(false);
                return;
            }

            // The field is locked before the lookup so the amount cannot be edited while the
            // charge is fetched. CoinAmountFocusListener undoes these three steps.
            dialog.etCoinAmount.setFocusableInTouchMode(false);
            dialog.etCoinAmount.setFocusable(false);
            dialog.etCoinAmount.clearFocus();

            AppHelper.hideKeyboard(dialog.mContext, dialog.etCoinAmount);
            dialog.getServiceCharge(coinCount);
        }
    }
}
