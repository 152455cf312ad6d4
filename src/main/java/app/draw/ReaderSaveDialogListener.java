/*
 * Save dialog listener for the reader. Only the right button acts: it sets isUploadImg and asks
 * the render library for the saved picture. The close and left buttons do nothing.
 */
package app.draw;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.openglnew.NewOpenglRead;
import com.lanberix.openglnew.RenderLib;

public class ReaderSaveDialogListener implements BaseDialog.OnDialogOperateListener {
    public final NewOpenglRead reader;

    public ReaderSaveDialogListener(NewOpenglRead reader) {
        this.reader = reader;
    }

    @Override
    public void onCloseBtnClicked() {}

    @Override
    public void onLeftBtnClicked() {}

    @Override
    public void onRightBtnClicked(Object data) {
        reader.isUploadImg = true;
        RenderLib.getSavePic();
    }
}
