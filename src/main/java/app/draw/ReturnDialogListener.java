/*
 * Opens an image picker from the writer's return dialog.
 */
package app.draw;

import app.util.AppUtils;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.openglnew.NewOpenglWriter;

public class ReturnDialogListener implements BaseDialog.OnDialogOperateListener {
    public final NewOpenglWriter writer;

    public ReturnDialogListener(NewOpenglWriter writer) {
        this.writer = writer;
    }

    @Override
    public void onRightBtnClicked(Object params) {
        // The payload must be a non-null Boolean, or the unboxing cast throws. True picks request
        // code 11 and false picks 10, while the left button always uses 11.
        boolean isLeft = (boolean) params;
        writer.startActivityForResult(AppUtils.buildPickImageIntent(), isLeft ? 11 : 10);
    }

    @Override
    public void onLeftBtnClicked() {
        writer.startActivityForResult(AppUtils.buildPickImageIntent(), 11);
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
