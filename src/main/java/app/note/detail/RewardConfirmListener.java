/*
 * Handles the reward dialog's confirm action by reporting the click event with the activity's
 * comeFrom value, then calling doReward with the first parameter as an integer amount.
 */
package app.note.detail;

import static app.util2.StringUtil.reportEvent;

import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.view.RewardDialog;

public class RewardConfirmListener implements RewardDialog.OnRewardConfirmedListener {
    public final NoteDetailActivity activity;

    public RewardConfirmListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReward(String... params) {
        reportEvent(activity, "book_reward_dialog_click", activity.comeFrom, null);
        // Only params[0] is read, and it is parsed with Integer.valueOf, so it must be a numeric
        // string such as "10".
        activity.doReward(Integer.valueOf(params[0]));
    }
}
