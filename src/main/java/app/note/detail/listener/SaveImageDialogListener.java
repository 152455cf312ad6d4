/*
 * Confirm button of the pay confirmation dialog. It calls performClickAfterPay with the
 * isProcessView flag, then reports a "pay_process_confirm" event labelled with the confirmed
 * action. The left and close buttons do nothing.
 */
package app.note.detail.listener;

import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import app.util2.AppHelper;

/**
 * Purpose of class:
 * 付费确认对话框点击
 */

public class SaveImageDialogListener implements BaseDialog.OnDialogOperateListener {
    public final NoteDetailFragment2 fragment;
    /**
     * Chooses both the argument to performClickAfterPay and the event label: true means the
     * process-view action, false the image-download action.
     */
    public final boolean isProcessView;

    public SaveImageDialogListener(NoteDetailFragment2 fragment, boolean isProcessView) {
        this.fragment = fragment;
        this.isProcessView = isProcessView;
    }

    @Override
    public void onRightBtnClicked(Object object) {
        String type;
        if (isProcessView) {
            fragment.performClickAfterPay(true);
            type = "看过程";
        } else {
            fragment.performClickAfterPay(false);
            type = "下载图";
        }
        AppHelper.reportEvent(fragment.getActivity(), "pay_process_confirm", type, null);
    }

    @Override
    public void onLeftBtnClicked() {
    }

    @Override
    public void onCloseBtnClicked() {
    }
}
