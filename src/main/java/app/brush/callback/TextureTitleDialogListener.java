/*
 * Applies the title returned by the texture dialog. When the right button passes a String, that
 * String is shown in the texture title view. Any other value, and both the close and left buttons,
 * change nothing.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.UserCustomTextureActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class TextureTitleDialogListener implements BaseDialog.OnDialogOperateListener {
    public final UserCustomTextureActivity activity;

    public TextureTitleDialogListener(UserCustomTextureActivity userCustomTextureActivity) {
        this.activity = userCustomTextureActivity;
    }

    @Override
    public void onCloseBtnClicked() {
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object o) {
        if (o instanceof String) {
            activity.mTvTextureTitle.setText((String) o);
        }
    }
}
