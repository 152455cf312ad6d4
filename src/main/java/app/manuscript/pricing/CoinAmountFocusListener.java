/*
 * On a click, makes the coin amount field focusable and focused again, unticks the check box so
 * that an amount accepted earlier must be confirmed again after editing, and shows the keyboard
 * through a delayed post.
 */
package app.manuscript.pricing;

import android.view.View;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.view.dialog.ApplyExchangeCoinAmountDialog;

// 用户点击了华贝数量输入框的监听器
public class CoinAmountFocusListener implements View.OnClickListener {

    public final ApplyExchangeCoinAmountDialog dialog;

    public CoinAmountFocusListener(ApplyExchangeCoinAmountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.etCoinAmount.setFocusableInTouchMode(true);
        dialog.etCoinAmount.setFocusable(true);
        dialog.etCoinAmount.requestFocus();
        dialog.mCheckBox.setChecked(false);
        AppHelper.postDelayedAction(dialog.etCoinAmount);
    }
}
