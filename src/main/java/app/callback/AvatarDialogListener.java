/*
 * Dialog callback for CustomAvatar in which only the left button acts: it clears the shared
 * PaintHistory and finishes the activity, while the close and right buttons do nothing.
 */
package app.callback;

import app.brush.PaintHistory;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.ui.CustomAvatar;

public class AvatarDialogListener implements BaseDialog.OnDialogOperateListener {
    public final CustomAvatar avatar;

    public AvatarDialogListener(CustomAvatar customAvatar) {
        avatar = customAvatar;
    }

    @Override
    public void onLeftBtnClicked() {
        PaintHistory.getInstance().clearAll();
        avatar.finish();
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object value) {

    }
}
