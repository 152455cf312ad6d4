/*
 * Listener for a dialog on the painter authentication screen. The right button finishes the held
 * activity; the left and close buttons do nothing here.
 */
package painter.authentication.listeners;

import com.lanberix.huabar.new_version.main.authentication.activity.PainterAuthenticationActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class ActivityFinishDialogListener implements BaseDialog.OnDialogOperateListener {
    public final PainterAuthenticationActivity activity;

    public ActivityFinishDialogListener(PainterAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightBtnClicked(Object object) {
        // The clicked object is ignored; only the activity passed in at construction is used, so
        // the whole authentication screen closes.
        activity.finish();
    }

    @Override
    public void onLeftBtnClicked() {
    }

    @Override
    public void onCloseBtnClicked() {
    }
}
