/*
 * Only the confirm button acts: it opens MemberCenterActivity with a type extra, while cancel and
 * close do nothing here.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.huabar.new_version.main.vip.activity.MemberCenterActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class UserPaintVipListener implements BaseDialog.OnDialogOperateListener {
    public final UserCustomPaintActivity activity;

    public UserPaintVipListener(UserCustomPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightBtnClicked(Object extra) {
        // The type value is fixed at 2 here, unlike PngScaleDialogListener, which passes on a type
        // from its caller.
        HIntent.create(activity, MemberCenterActivity.class).putExtra("type",2).start();
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onCloseBtnClicked() {

    }
}
