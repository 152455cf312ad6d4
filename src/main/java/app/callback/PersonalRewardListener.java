/*
 * Receives a confirmed reward for one moment on the personal info screen. It logs the
 * reward-dialog click with MainPageActivity's simple name as source, then rewards the bean fixed
 * at construction.
 */
package app.callback;

import com.lanberix.huabar.model.DynamicBean;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.view.RewardDialog;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import app.util.UiUtils;
import app.util2.AppHelper;

public class PersonalRewardListener implements RewardDialog.OnRewardConfirmedListener {

    public final PersonalInfoActivity activity;
    public final DynamicBean bean;

    public PersonalRewardListener(PersonalInfoActivity activity, DynamicBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onReward(String... params) {
        //打赏按钮点击
        AppHelper.reportEvent(UiUtils.getAppContext(), "book_reward_dialog_click", MainPageActivity.class.getSimpleName(), null);
        // params[0] must be an integer string, or Integer.valueOf throws NumberFormatException.
        activity.doReward(bean, Integer.valueOf(params[0]));
    }
}
