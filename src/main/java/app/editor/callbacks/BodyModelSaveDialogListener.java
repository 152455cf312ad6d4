/*
 * Answers a save prompt for the body model at a fixed list position: the left button calls
 * saveBodyModel with false, the right one with true, and closing does nothing.
 */
package app.editor.callbacks;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.openglnew.activity.ModelDesignActivity;

public class BodyModelSaveDialogListener implements BaseDialog.OnDialogOperateListener {
    public final ModelDesignActivity activity;
    /**
     * List position captured when the dialog is built and passed unchanged to both save calls.
     */
    public final int position;

    public BodyModelSaveDialogListener(ModelDesignActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onLeftBtnClicked() {
        activity.saveBodyModel(position, false);
    }

    @Override
    public void onRightBtnClicked(Object param) {
        activity.saveBodyModel(position, true);
    }

    @Override
    public void onCloseBtnClicked() {
    }
}
