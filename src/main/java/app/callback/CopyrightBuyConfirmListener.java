package app.callback;

import android.content.Intent;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.view.NoteTradingRemindDialog;
import com.lanberix.huabar.ui.CopyrightExchangeBuyActivity;

import app.util.UiUtils;
import app.util2.AppHelper;

public class CopyrightBuyConfirmListener implements NoteTradingRemindDialog.OnConfirmTradeListener {
    public final CopyrightExchangeBuyActivity activity;
    public final float amount;
    public final NoteTradingRemindDialog dialog;

    public CopyrightBuyConfirmListener(CopyrightExchangeBuyActivity activity, float amount, NoteTradingRemindDialog dialog) {
        this.activity = activity;
        this.amount = amount;
        this.dialog = dialog;
    }

    @Override
    public void onConfirmed(String selectedReason) {
        String reasonType;
        // A missing setting counts as zero coins, so the recharge branch runs. The int is widened
        // to float for the comparison, so 99 coins against an amount of 99.5 counts as short.
        int myCoins = HuabaApplication.mSettings.getInt("my_coins", 0);
        if (myCoins < amount) {
            UiUtils.showShortToastRes(R.string.dashang_noenough);
            Intent intent = new Intent(activity, MyAccountActivity.class);
            intent.putExtra("click_type", 0);
            intent.putExtra("key_come_from", "CopyrightBuy");
            activity.startActivity(intent);
            reasonType = "nohuabi";
        } else {
            activity.startToPay();
            reasonType = "buying";
        }
        AppHelper.reportEvent(activity, "copyright_buy_confirm", null, reasonType);
        dialog.dismiss();
    }
}
