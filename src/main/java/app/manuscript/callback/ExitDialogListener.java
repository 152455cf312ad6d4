/*
 * Reacts to the confirm button of the requirement screen's exit dialog and leaves by one of two
 * paths, chosen by the activity's hasDates flag. The other two buttons do nothing.
 */
package app.manuscript.callback;

import android.content.Intent;

import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version.manuscript.activity.ManuscriptActivity;
import com.lanberix.huabar.new_version.manuscript.activity.ManuscriptRequirementActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class ExitDialogListener implements BaseDialog.OnDialogOperateListener {
    public final ManuscriptRequirementActivity.NormalRequirementFlow owner;

    public ExitDialogListener(ManuscriptRequirementActivity.NormalRequirementFlow owner) {
        this.owner = owner;
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object data) {
        // With hasDates set, other activities are closed through exitWithout and
        // ManuscriptActivity is started with isFromHasDates. The new-task flag is needed because
        // the start comes from the application context, not from an activity.
        if (owner.activity.hasDates) {
            ExitApplication.getInstance().exitWithout();
            Intent intent = new Intent(owner.activity.getApplicationContext(),
                    ManuscriptActivity.class);
            intent.putExtra("isFromHasDates", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.activity.getApplicationContext().startActivity(intent);
        } else {
            // Otherwise the screen closes and reports result code 301 to its caller.
            owner.activity.setResult(301);
            owner.activity.finish();
        }
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
