package app.note.detail.listener;

import app.util2.AppHelper;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailSimplifyFragment2;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

/**
 * Inquiry dialog actions. The right button reports an event and then sends the inquiry.
 */
public class FragmentDialogOperateListener implements BaseDialog.OnDialogOperateListener {
    public final NoteDetailSimplifyFragment2 fragment;

    public FragmentDialogOperateListener(NoteDetailSimplifyFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRightBtnClicked(Object o) {
        AppHelper.reportEvent(fragment.getActivity(), "inquiry_btn_send", fragment.mDetailActivity.comeFrom, null);
        // The dialog data must be a String, or the cast throws.
        fragment.sendUserInquiry((String) o);
    }

    @Override
    public void onCloseBtnClicked() {
        // The close button shows the retry toast only while the fragment is alive.
        if (!fragment.isDestroyed) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }

    @Override
    public void onLeftBtnClicked() {

    }
}
