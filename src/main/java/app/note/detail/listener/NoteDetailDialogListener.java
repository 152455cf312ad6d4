package app.note.detail.listener;

import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

/**
 * Only the right button acts: it continues to payment with the fixed flag (true views the
 * drawing process, false downloads the image). The left and close buttons do nothing.
 */
public class NoteDetailDialogListener implements BaseDialog.OnDialogOperateListener {

    public final NoteDetailFragment fragment;
    public final boolean enabled;

    public NoteDetailDialogListener(NoteDetailFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object object) {
        fragment.performClickAfterPay(enabled);
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
