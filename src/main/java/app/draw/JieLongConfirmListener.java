package app.draw;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.openglnew.NewOpenglWriter;

/**
 * Asks whether others may continue this chain note: the answer is kept in canNoteChain and the
 * note is then saved either way.
 */
public class JieLongConfirmListener implements BaseDialog.OnDialogOperateListener {
    public final NewOpenglWriter writer;

    public JieLongConfirmListener(NewOpenglWriter writer) {
        this.writer = writer;
    }

    @Override
    public void onLeftBtnClicked() {
        writer.canNoteChain = false;
        writer.doSave();
    }

    @Override
    public void onRightBtnClicked(Object obj) {
        writer.canNoteChain = true;
        writer.doSave();
    }

    @Override
    public void onCloseBtnClicked() {
    }
}
