/*
 * Recomputes the reminder text, the confirm label and the needPayCoin flag after every edit of the
 * coin amount, by comparing the typed number with the user's balance and the dialog's minimum.
 * Only afterTextChanged does any work; the other two callbacks are empty.
 */
package app.manuscript.pricing;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.ApplyExchangeCoinAmountDialog;

// 华贝输入框值变化的监听器
public class CoinAmountTextWatcher implements TextWatcher {

    public final ApplyExchangeCoinAmountDialog dialog;

    public CoinAmountTextWatcher(ApplyExchangeCoinAmountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // When the balance is below the minimum, no amount can be paid from the balance, so the
        // text is not read at all. The minimum reminder is shown and needPayCoin is set to true.
        if (dialog.mCoinBalance < dialog.minimumCoinCount) {
            dialog.needPayCoin = true;
            dialog.mTvCoinRemind.setText(UiUtils.getFormattedString(R.string.apply_coin_count_was_settled, dialog.minimumCoinCount));
            dialog.mTvCoinRemind.setVisibility(View.VISIBLE);
            dialog.mTvConfirm.setText(R.string.confirm);
            return;
        }

        String text = editable.toString();
        // Blank text leaves the previous reminder, label and flag unchanged. Text that cannot be
        // parsed is swallowed by the catch below, with the same result.
        if (!AppHelper.isBlank(text)) {
            try {
                int coinAmount = Integer.parseInt(text);
                if (coinAmount > dialog.mCoinBalance) {
                    dialog.needPayCoin = true;
                    dialog.mTvCoinRemind.setText(R.string.coin_not_enough);
                    dialog.mTvCoinRemind.setVisibility(View.VISIBLE);
                    dialog.mTvConfirm.setText(R.string.confirm);
                } else {
                    dialog.needPayCoin = false;
                    // Example with balance 100 and minimum 10: typing 150 sets needPayCoin and
                    // shows the not-enough message; typing 5 shows the minimum reminder; typing 50
                    // switches the button to send-to-owner and hides the reminder. In the case of
                    // 5, the confirm label keeps whatever text it had before.
                    if (coinAmount < dialog.minimumCoinCount) {
                        dialog.mTvCoinRemind.setText(UiUtils.getFormattedString(R.string.apply_coin_count_was_settled, dialog.minimumCoinCount));
                        dialog.mTvCoinRemind.setVisibility(View.VISIBLE);
                    } else {
                        dialog.mTvConfirm.setText(R.string.send_to_owner);
                        dialog.mTvCoinRemind.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (Exception e) {}
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
}
