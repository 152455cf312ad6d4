/*
 * Dialog listener that opens MemberCenterActivity from the tools activity when the right button is
 * pressed, passing the extra "type" with value 2; the close and left buttons take no action.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.main.vip.activity.MemberCenterActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

/**
 * 跳转到会员中心的对话框按钮监听
 */

public class MemberCenterDialogListener implements BaseDialog.OnDialogOperateListener {
    public final ToolsManagementActivity activity;

    public MemberCenterDialogListener(ToolsManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightBtnClicked(Object data) {
        // PaintMemberDialogListener sends the same extra to the same activity, but from the paint
        // activity.
        HIntent.create(activity, MemberCenterActivity.class).putExtra("type", 2).start();
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onLeftBtnClicked() {

    }
}
