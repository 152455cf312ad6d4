/*
 * Receives a confirmed reward from the reward dialog on the book-view screen. It logs a click
 * event tagged with the screen's comeFrom value, then starts the reward.
 */
package app.callback;

import com.lanberix.huabar.new_version.view.RewardDialog;
import com.lanberix.huabar.ui.MyBookLookActivity;

import app.util2.AppHelper;

public class BookRewardListener implements RewardDialog.OnRewardConfirmedListener {

    public final MyBookLookActivity activity;

    public BookRewardListener(MyBookLookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReward(String... params) {
        //打赏按钮点击
        AppHelper.reportEvent(activity, "book_reward_dialog_click", activity.comeFrom, null);
        // params[0] must be an integer string; otherwise Integer.valueOf throws
        // NumberFormatException.
        activity.doReward(Integer.valueOf(params[0]));
    }


}
