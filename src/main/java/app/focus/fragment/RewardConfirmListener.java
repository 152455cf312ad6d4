/*
 * Passes a confirmed reward from the reward dialog to the fragment for the bean this listener was
 * built with, after reporting a click event tagged with the MainPageActivity class name.
 */
package app.focus.fragment;

import app.util2.AppHelper;

import com.lanberix.huabar.model.DynamicBean;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.main.focus.fragment.FocusPageContentFragment;
import com.lanberix.huabar.new_version.view.RewardDialog;

public class RewardConfirmListener implements RewardDialog.OnRewardConfirmedListener {

    public final FocusPageContentFragment fragment;
    public final DynamicBean bean;

    public RewardConfirmListener(FocusPageContentFragment fragment, DynamicBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onReward(String... args) {
        AppHelper.reportEvent(fragment.mActivity, "book_reward_dialog_click",
                MainPageActivity.class.getSimpleName(), null);
        // The first argument is parsed as an integer; a missing argument throws
        // ArrayIndexOutOfBoundsException, and a non-numeric one throws NumberFormatException.
        fragment.doReward(bean, Integer.valueOf(args[0]));
    }
}
