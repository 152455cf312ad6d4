/*
 * On confirming the dialog's right button, sends an "agree" reply for the application at
 * applyIndex of the note shown in NoteDetailFragment2. ApplyAcceptCallback handles the answer. The
 * left and close buttons do nothing.
 */
package app.note.detail.listener;

import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.model.ApplierBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import java.util.HashMap;

/**
 * 同意版权申请
 */
public class ApplyAcceptListener implements BaseDialog.OnDialogOperateListener {
    public final NoteDetailFragment2 fragment;
    /**
     * Position in fragment.mNote.getApplyList(). It is read only when the dialog is confirmed, so
     * the list must still hold this index at that time.
     */
    public final int applyIndex;

    public ApplyAcceptListener(NoteDetailFragment2 fragment, int applyIndex) {
        this.fragment = fragment;
        this.applyIndex = applyIndex;
    }

    @Override
    public void onRightBtnClicked(Object obj) {
        //同意
        ApplierBean inquiry = fragment.mNote.getApplyList().get(applyIndex);
        // An agree reply sends the three action fields and loadType as empty strings; only
        // ApplyRefuseListener fills the action fields.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("noteid", fragment.mNoteId);
        // jid is the current account username passed through AppHelper.appendAppFolder.
        params.put("jid", AppHelper.appendAppFolder(AppUtils.getAccountUsername()));
        params.put("applyid", inquiry.getApplyId());
        params.put("reply", "agree");
        params.put("type", "reply");
        params.put("actiontype", "");
        params.put("actioninfo", "");
        params.put("loadType", "");

        // The callback gets both this listener, to reach the fragment, and the chosen application,
        // to read its apply id.
        ResultCallback callback = new ApplyAcceptCallback(this, inquiry);
        HttpManager.getInstance().aboutApplyCopyRight(callback, params);
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onCloseBtnClicked() {

    }
}
