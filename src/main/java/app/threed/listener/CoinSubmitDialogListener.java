/*
 * Handles the buttons of a coin-cost dialog on the 3D note-submit screen. The left button uses the
 * balance captured at construction, while the right button reads the stored "my_coins" value
 * again.
 */
package app.threed.listener;

import app.vip.VipCardCache;
import app.util.SettingsPrefs;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version._3d.activities.NoteSubmitActivity_3D;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.main.vip.activity.VipTradingActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class CoinSubmitDialogListener implements BaseDialog.OnDialogOperateListener {

    public final NoteSubmitActivity_3D activity;
    /**
     * The balance is fixed when the dialog is set up, and only onLeftBtnClicked reads it.
     */
    public final int coinBalance;

    public CoinSubmitDialogListener(NoteSubmitActivity_3D activity, int coinBalance) {
        this.activity = activity;
        this.coinBalance = coinBalance;
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onLeftBtnClicked() {
        // With a balance below 100, the left button opens the VIP trading page for the cached card
        // type. With 100 or more, it does nothing.
        if (coinBalance < 100) {
            VipTradingActivity.open(activity, VipTradingActivity.getPageType(VipCardCache.getInstance().getCardType()));
        }
    }

    @Override
    public void onRightBtnClicked(Object data) {
        // Not enough coins: send the user to the account page instead of submitting
        if (SettingsPrefs.getIntPref("my_coins", 0) < 100) {
            UiUtils.showShortToastRes(R.string.coin_not_enough);
            MyAccountActivity.open(activity);
        } else {
            // Submission needs at least 100 stored coins: a balance of 100 submits, and 99 does
            // not.
            activity.onSubmit();
        }
    }

}
