/*
 * Handles the membership prompt shown in UserCustomPaintActivity. The confirm button opens
 * MemberCenterActivity with the int extra type set to 2. Cancel and close do nothing, so the user
 * stays on the current screen.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.huabar.new_version.main.vip.activity.MemberCenterActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class VipUpgradeListener implements BaseDialog.OnDialogOperateListener {

    public final UserCustomPaintActivity activity;

    public VipUpgradeListener(UserCustomPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object obj) {
        HIntent.create(activity, MemberCenterActivity.class).putExtra("type", 2).start();
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
