/*
 * Opens the member center from the texture style screen when the dialog's right button is pressed;
 * the left and close buttons do nothing.
 */
package app.editor.callbacks;

import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.vip.activity.MemberCenterActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.openglnew.activity.TextureStyleActivity;

public class MemberCenterDialogListener implements BaseDialog.OnDialogOperateListener {

    public final TextureStyleActivity activity;

    public MemberCenterDialogListener(TextureStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightBtnClicked(Object param) {
        // The dialog parameter is ignored; only the fixed type extra is passed to the member
        // center.
        HIntent.create(activity, MemberCenterActivity.class).putExtra("type", 2).start();
    }

    @Override
    public void onCloseBtnClicked() {
    }

    @Override
    public void onLeftBtnClicked() {
    }
}
