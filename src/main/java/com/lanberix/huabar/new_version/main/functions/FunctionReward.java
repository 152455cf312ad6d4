/*
 * Runs a coin reward to another user's note or post for a host activity. reward shows a dialog
 * whose listener receives this object and the target. The static helpers let outside code reach
 * the activity and checkAndReward. checkAndReward checks the sender and balance, then startPayment
 * opens the payment screen and registers a local receiver that shows a "rewarded" dialog once the
 * payment broadcast arrives. release drops the activity and receiver.
 */
package com.lanberix.huabar.new_version.main.functions;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.note.recommend.RewardClickListener;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.model.RewardTarget;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;

public class FunctionReward {

    public Activity activity;
    public RewardReceiver receiver;

    public FunctionReward(Activity activity) {
        this.activity = activity;
    }

    /**
     * Static accessors give code outside the class, such as the dialog listener, access to the
     * held activity and to checkAndReward.
     */
    public static Activity getActivity(FunctionReward reward) {
        return reward.activity;
    }

    public static void dispatchCheckAndReward(FunctionReward reward, RewardTarget target, int coin) {
        reward.checkAndReward(target, coin);
    }

    public static FunctionReward create(Activity activity) {
        return new FunctionReward(activity);
    }

    public void reward(RewardTarget target) {
        requestReward(target);
    }

    public void release() {
        // The receiver is detached before unregistering, so a broadcast already in flight finds no
        // activity and does nothing.
        activity = null;
        if (receiver != null) {
            receiver.detach();
        }
        AppUtils.unregisterLocalReceiver(receiver);
        receiver = null;
    }

    public final void requestReward(RewardTarget target) {
        UiUtils.showRewardDialog(activity, new RewardClickListener(this, target));
    }

    public final void checkAndReward(RewardTarget target, final int factReward) {
        String userName = AppHelper.getUserJid();
        if (!AppHelper.isEmpty(userName)) {
            // Rewarding yourself is refused with a toast before any coin check.
            if (userName.equals(target.getToJid())) {
                UiUtils.showShortToastRes(R.string.note_not_support_self);
                return;
            }
            int mycoin = SettingsPrefs.getIntPref("my_coins", 0);
            int realNeed = factReward;
            // The cached balance from the "my_coins" preference (0 if unset) must cover the
            // amount. With 10 coins needed and 8 held, the user is sent to the account screen;
            // with exactly 10 held, payment starts.
            if (realNeed > mycoin) {
                UiUtils.showShortToastRes(R.string.coin_not_enough);
                MyAccountActivity.open(activity);
            } else {
                startPayment(target, factReward);
            }
        } else {
            UiUtils.showShortToastRes(R.string.account_wrong);
        }
    }

    public final void startPayment(RewardTarget target, int reward) {
        HIntent intent = HIntent.create(activity, HBPaymentActivity.class)
                .putExtra("type", 1)
                .putExtra("have_pay_password", true)
                .putExtra("coin", reward)
                .putExtra("jid", target.getToJid())
                .putExtra("eventId", "note_reward_result")
                .putExtra("key_come_from", activity.getClass().getSimpleName())
                .putExtra("result", "key")
                .putExtra("key", String.valueOf(target.getTargetId()));
        // subType 5 marks a note reward and 6 any other target; the receiver only reacts to these
        // two values.
        if (target.isNote()) {
            intent.putExtra("subType", 5);
        } else {
            intent.putExtra("subType", 6);
        }
        intent.start();
        // Registered after the payment screen starts. The null check in registerReceiver keeps
        // repeated payments from registering a second receiver.
        registerReceiver();
    }

    public final void registerReceiver() {
        if (receiver == null) {
            receiver = new RewardReceiver(activity);
            IntentFilter filter = new IntentFilter("com.haowanlab.huabar.PAY");
            AppUtils.registerLocalReceiver(receiver, filter);
        }
    }

    private static class RewardReceiver extends BroadcastReceiver {

        public Activity activity;

        public RewardReceiver(Activity activity) {
            this.activity = activity;
        }

        public void detach() {
            activity = null;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // After detach the activity is null, so late broadcasts are ignored instead of showing
            // a dialog on a released screen.
            if (activity == null) {
                return;
            }
            if ("com.haowanlab.huabar.PAY".equals(intent.getAction())) {
                int subType = intent.getIntExtra("subType", 0);
                // 5: note reward, 6: post reward
                if (6 == subType || 5 == subType) {
                    UiUtils.showSquareDialog(activity,
                            UiUtils.getString2(R.string.rewarded), 1);
                }
            }
        }
    }
}
