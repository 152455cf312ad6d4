/*
 * Applies a user-info reply to WithdrawActivity. Coins, the VIP flag and the balance are copied
 * from the UserInfo, the withdraw options are rebuilt from the coins, and the balance reminder is
 * refreshed. A failure or a null result shows a retry toast instead, and nothing runs once the
 * activity is destroyed.
 */
package app.withdraw.ui;

import app.brush.UserInfo;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.withdraw.activity.WithdrawActivity;

public class WithdrawInfoCallback implements ResultCallback {

    public final WithdrawActivity activity;

    public WithdrawInfoCallback(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object result, String msg) {
        if (activity.isDestroyed) return;
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
        activity.dismissDialog();
    }

    @Override
    public void onSuccess(Object result, String msg) {
        if (activity.isDestroyed) return;
        activity.dismissDialog();
        if (result != null) {
            UserInfo userInfo = (UserInfo) result;
            // The coins must be stored first because the options list is built from mCurrentCoins;
            // isVip is true only when getIsMutual returns exactly 1.
            activity.mCurrentCoins = userInfo.getLikeCount();
            activity.mOptionsList = activity.getOptionsList(activity.mCurrentCoins);
            activity.changeWithdrawStatus(false);
            activity.isVip = userInfo.getIsMutual() == 1;
            activity.mCurrentRemuneration = userInfo.getBalance();
            activity.mTvAccountBalanceRemind
                    .setText(UiUtils.getFormattedString(R.string.current_account_remind_, activity.mCurrentCoins + "", AppHelper.formatCents(activity.mCurrentRemuneration + "", 2)));
        } else {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }
}
