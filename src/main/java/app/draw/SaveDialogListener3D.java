package app.draw;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.openglnew.NewOpengl3DWriter;

/**
 * The 3D board's leave dialog: the right button saves the draft and closes the board once the
 * save is done, the left one closes without saving.
 */
public class SaveDialogListener3D implements BaseDialog.OnDialogOperateListener {
    public final NewOpengl3DWriter writer;

    public SaveDialogListener3D(NewOpengl3DWriter writer) {
        this.writer = writer;
    }

    @Override
    public void onRightBtnClicked(Object params) {
        if (writer.saveDialog != null) {
            writer.saveDialog.dismiss();
        }
        writer.isAutoSave = false;
        writer.submitSave = false;
        // Set before the save starts, so it is in place when the save completes.
        writer.finishAfterSave = true;
        writer.saveDraft();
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
