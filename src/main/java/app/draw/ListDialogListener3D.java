/*
 * Confirm handler for the 3D writer's list dialog: it closes the dialog and launches an image
 * picker. The left and close buttons do nothing.
 */
package app.draw;

import app.util.AppUtils;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.openglnew.NewOpengl3DWriter;

public class ListDialogListener3D implements BaseDialog.OnDialogOperateListener {
    public final NewOpengl3DWriter writer;

    public ListDialogListener3D(NewOpengl3DWriter writer) {
        this.writer = writer;
    }

    @Override
    public void onRightBtnClicked(Object params) {
        writer.mListDialog.dismiss();
        // The pick result comes back to the writer under request code 10.
        writer.startActivityForResult(AppUtils.buildPickImageIntent(), 10);
    }

    @Override
    public void onLeftBtnClicked() {
    }

    @Override
    public void onCloseBtnClicked() {
    }
}
