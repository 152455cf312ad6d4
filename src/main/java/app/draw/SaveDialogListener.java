/*
 * Handles the writer's save dialog. Confirm starts a save and flags the writer to finish once it
 * succeeds; the left button closes the dialog and finishes without saving.
 */
package app.draw;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.openglnew.NewOpenglWriter;

import app.util2.AppHelper;
import app.util.UiUtils;

public class SaveDialogListener implements BaseDialog.OnDialogOperateListener {
    public final NewOpenglWriter writer;

    public SaveDialogListener(NewOpenglWriter writer) {
        this.writer = writer;
    }

    @Override
    public void onRightBtnClicked(Object params) {
        // While a backup is running, only a toast is shown and the dialog stays open, so this path
        // does not start a second save.
        if (writer.mBackupManager.isBackingUp()) {
            UiUtils.showShortToastRes(R.string.saveing_toast);
        } else {
            if (writer.saveDialog != null) {
                writer.saveDialog.dismiss();
            }
            AppHelper.showProgressDialog(writer, writer.mUiHandler, R.string.saveing_toast);
            writer.isFinishAfterSaveSuccess = true;
            writer.saveNoteSmallPic(false, false, false);
        }
    }

    @Override
    public void onLeftBtnClicked() {
        if (writer.saveDialog != null) {
            writer.saveDialog.dismiss();
        }
        writer.finish();
    }

    @Override
    public void onCloseBtnClicked() {
    }
}
