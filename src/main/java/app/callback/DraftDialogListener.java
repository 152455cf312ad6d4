/*
 * Button handler for a confirm dialog on the draft screen, bound to one item position. The left
 * button only dismisses the dialog. The right button passes the stored position to each registered
 * fragment listener through onOperateData, then leaves edit mode. The close button does nothing.
 */
package app.callback;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.ui.DraftActivity;

public class DraftDialogListener implements BaseDialog.OnDialogOperateListener {

    public final DraftActivity activity;
    public final int position;

    public DraftDialogListener(DraftActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onLeftBtnClicked() {
        activity.dismissDialog();
    }

    @Override
    public void onRightBtnClicked(Object object) {
        // A null listener list skips the loop, but edit mode is still turned off.
        if (null != activity.operateFragmentListeners) {
            for (int i = 0; i < activity.operateFragmentListeners.size(); i++) {
                activity.operateFragmentListeners.get(i).onOperateData(position);
            }
        }
        activity.changeEditMode(false);
    }

    @Override
    public void onCloseBtnClicked() {

    }

}
