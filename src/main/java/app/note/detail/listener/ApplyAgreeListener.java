/*
 * Same request as ApplyAcceptListener, but for NoteDetailFragment. On dialog confirm it takes the
 * application at applyIndex from the fragment's note and sends an "agree" reply with empty action
 * fields. ApplyAgreeCallback receives the result. The left and close buttons do nothing.
 */
package app.note.detail.listener;

import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.model.ApplierBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import java.util.HashMap;

/**
 * 同意版权申请
 */
public class ApplyAgreeListener implements BaseDialog.OnDialogOperateListener {
    public final NoteDetailFragment fragment;
    /**
     * Index into fragment.mNote.getApplyList(). It is read at confirm time, so an index outside
     * the list at that moment makes get throw.
     */
    public final int applyIndex;

    public ApplyAgreeListener(NoteDetailFragment fragment, int applyIndex) {
        this.fragment = fragment;
        this.applyIndex = applyIndex;
    }

    @Override
    public void onRightBtnClicked(Object obj) {
        //同意
        ApplierBean inquiry = fragment.mNote.getApplyList().get(applyIndex);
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

        // Only this listener is handed over, because ApplyAgreeCallback needs just the fragment.
        ResultCallback callback = new ApplyAgreeCallback(this);
        HttpManager.getInstance().aboutApplyCopyRight(callback, params);
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onCloseBtnClicked() {

    }
}
