/*
 * Fills ApplyWithdrawActivity's withdrawal tip from a server result that must be a HashMap of
 * string rates; anything else shows a data error toast. For withDrawType "huabacoin" one rate is
 * picked by paniterType; otherwise the money tip shows both the money_normal and money_noaccess
 * rates. A failure shows a network toast unless the activity is destroyed.
 */
package app.withdraw.ui;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.withdraw.activity.ApplyWithdrawActivity;

import java.util.HashMap;

public class ApplyWithdrawResultCallback implements ResultCallback {
    public final ApplyWithdrawActivity activity;

    @Override
    public void onSuccess(Object result, String msg) {
        if (result == null || !(result instanceof HashMap<?, ?>)) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
            return;
        }
        HashMap<String, String> testMap = (HashMap<String, String>) result;
        String tipShow = "";
        // paniterType "no_cer" or "noaccess" uses huabacoin_noaccess and "normal" uses
        // huabacoin_normal. Any other value leaves tipShow empty, so the tip text is cleared.
        if (activity.withDrawType.equals("huabacoin")) {
            if (activity.paniterType.equals("no_cer") || activity.paniterType.equals("noaccess")) {
                // Each rate gets a percent sign appended, so a value of "5" goes into the format
                // as "5%".
                tipShow = UiUtils.getFormattedString(R.string.apply_withdraw_tip, new Object[]{testMap.get("huabacoin_noaccess").concat("%")});
            } else if (activity.paniterType.equals("normal")) {
                tipShow = UiUtils.getFormattedString(R.string.apply_withdraw_tip, new Object[]{testMap.get("huabacoin_normal").concat("%")});
            }
            activity.apply_withdraw_tip.setText(tipShow);
        } else {
            tipShow = UiUtils.getFormattedString(R.string.apply_withdraw_money_tip, new Object[]{testMap.get("money_normal").concat("%"), testMap.get("money_noaccess").concat("%")});
            activity.apply_withdraw_tip.setText(tipShow);
        }
    }

    @Override
    public void onFailure(Object result, String msg) {
        if (activity.isDestroyed)
            return;
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
    }

    public ApplyWithdrawResultCallback(ApplyWithdrawActivity activity) {
        this.activity = activity;
    }
}
