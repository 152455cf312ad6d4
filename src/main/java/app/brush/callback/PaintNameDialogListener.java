/*
 * Applies the name returned by the naming dialog. When the right button passes a String, that
 * String becomes the activity's cbName and is shown in the paint-name view. Any other value, and
 * both the close and left buttons, change nothing.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class PaintNameDialogListener implements BaseDialog.OnDialogOperateListener {
    public final UserCustomPaintActivity activity;

    public PaintNameDialogListener(UserCustomPaintActivity a) {
        activity = a;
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
            activity.cbName = (String) o;
            activity.mTvPaintName.setText(activity.cbName);
        }
    }
}
