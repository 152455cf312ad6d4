/*
 * Handles the inquiry dialog for NoteDetailFragment. Confirm reports the send event with comeFrom,
 * then passes the dialog text to sendToFixIm. Close shows a retry toast unless the fragment is
 * destroyed, and the left button does nothing.
 */
package app.note.detail.listener;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import app.util2.AppHelper;
import app.util.UiUtils;

public class InquirySendDialogListener2 implements BaseDialog.OnDialogOperateListener {
    public final NoteDetailFragment fragment;

    public InquirySendDialogListener2(NoteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRightBtnClicked(Object object) {
        AppHelper.reportEvent(fragment.getActivity(), "inquiry_btn_send", fragment.mDetailActivity.comeFrom, null);
        // The object must be the entered String, since it is cast before being sent.
        String content = (String) object;
        fragment.sendToFixIm(content);
    }


    @Override
    public void onLeftBtnClicked() {
    }

    @Override
    public void onCloseBtnClicked() {
        if (!fragment.isDestroyed) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }
}
