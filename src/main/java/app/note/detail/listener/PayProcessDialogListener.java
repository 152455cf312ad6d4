package app.note.detail.listener;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailSimplifyFragment2;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

/**
 * Confirms paying before viewing the process (viewProcess true) or downloading the image. Only the
 * right button acts.
 */
public class PayProcessDialogListener implements BaseDialog.OnDialogOperateListener {
    public final NoteDetailSimplifyFragment2 fragment;
    public final boolean viewProcess;

    public PayProcessDialogListener(NoteDetailSimplifyFragment2 fragment, boolean viewProcess) {
        this.fragment = fragment;
        this.viewProcess = viewProcess;
    }

    @Override
    public void onRightBtnClicked(Object o) {
        String value;
        if (viewProcess) {
            fragment.doActionByType(true);
            value = "看过程";
        } else {
            fragment.doActionByType(false);
            value = "下载图";
        }
        // The event value carries the label of the chosen action, so both confirms share one event
        // key.
        AppHelper.reportEvent(fragment.getActivity(), "pay_process_confirm", value, null);
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onLeftBtnClicked() {

    }
}
