/*
 * When the right button is confirmed, sends an "agree" reply for the application at a fixed
 * position in the note's apply list. The position is captured at construction, so the list must
 * still hold that entry when the button is pressed. The request's outcome goes to
 * ApplyResultCallback, which reaches the fragment through this listener's public field. The left
 * and close buttons do nothing.
 */
package app.note.detail.listener;

import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.model.ApplierBean;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailSimplifyFragment2;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import java.util.HashMap;

public class AgreeApplyDialogListener implements BaseDialog.OnDialogOperateListener {

    public final NoteDetailSimplifyFragment2 fragment;
    private final int position;

    public AgreeApplyDialogListener(NoteDetailSimplifyFragment2 fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object data) {
        ApplierBean applier = fragment.mNote.getApplyList().get(position);
        HashMap<String, Object> map = new HashMap<>();
        map.put("noteid", fragment.mNoteId);
        // The jid value is the current account name passed through AppHelper.appendAppFolder.
        map.put("jid", AppHelper.appendAppFolder(AppUtils.getAccountUsername()));
        map.put("applyid", applier.getApplyId());
        map.put("reply", "agree");
        map.put("type", "reply");
        map.put("actiontype", "");
        map.put("actioninfo", "");
        map.put("loadType", "");
        ApplyResultCallback resultCallback = new ApplyResultCallback(AgreeApplyDialogListener.this);
        HttpManager.getInstance().aboutApplyCopyRight(resultCallback, map);
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
