/*
 * When the dialog's right button is clicked, writes the returned value's text into the requirement
 * screen's phone field. The left and close buttons do nothing.
 */
package app.manuscript.callback;

import com.lanberix.huabar.new_version.manuscript.activity.ManuscriptRequirementActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class PhoneNumberDialogListener implements BaseDialog.OnDialogOperateListener {

    public final ManuscriptRequirementActivity activity;

    public PhoneNumberDialogListener(ManuscriptRequirementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {
    }

    @Override
    public void onRightBtnClicked(Object data) {
        // data must be non-null, and its toString text is shown as it is.
        activity.tv_phone_num.setText(data.toString());
    }

    @Override
    public void onCloseBtnClicked() {
    }
}
