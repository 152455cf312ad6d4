/*
 * Dialog listener for the label selection fragment in which only the left button acts, telling the
 * fragment to finish labelling; close and right do nothing.
 */
package app.note.listeners;

import com.lanberix.huabar.fragment.NoteLabelSelectFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class LabelSelectDialogListener implements BaseDialog.OnDialogOperateListener {

    public final NoteLabelSelectFragment fragment;

    public LabelSelectDialogListener(NoteLabelSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onLeftBtnClicked() {
        fragment.finishLabel();
    }

    @Override
    public void onRightBtnClicked(Object o) {

    }
}
