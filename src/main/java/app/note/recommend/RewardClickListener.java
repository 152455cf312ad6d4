/*
 * Receives the confirmed amount from RewardDialog. It reports a book_reward_dialog_click event
 * tagged with MainPageActivity's simple name, then asks FunctionReward to check the reward and
 * send it to the target.
 */
package app.note.recommend;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.main.functions.FunctionReward;
import com.lanberix.huabar.new_version.model.RewardTarget;
import com.lanberix.huabar.new_version.view.RewardDialog;

public class RewardClickListener implements RewardDialog.OnRewardConfirmedListener {
    public final FunctionReward rewardFunction;
    public final RewardTarget target;

    public RewardClickListener(FunctionReward rewardFunction, RewardTarget target) {
        this.rewardFunction = rewardFunction;
        this.target = target;
    }

    @Override
    public void onReward(String... strings) {
        AppHelper.reportEvent(FunctionReward.getActivity(rewardFunction),
                "book_reward_dialog_click", MainPageActivity.class.getSimpleName(), null);
        // The first string is parsed with Integer.valueOf, so it must be a decimal integer;
        // otherwise NumberFormatException is thrown.
        FunctionReward.dispatchCheckAndReward(rewardFunction, target, Integer.valueOf(strings[0]));
    }
}
