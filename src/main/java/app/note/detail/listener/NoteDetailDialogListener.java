package app.note.detail.listener;

import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

/**
 * Only the right button acts: it applies the fixed enabled flag to the bottom comment bar. The
 * left and close buttons do nothing.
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
        fragment.setBottomCommentVisible(enabled);
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
