package app.note.detail.listener;

import app.net.request.HttpManager;
import app.util2.AppHelper;
import app.util.AppUtils;

import com.lanberix.huabar.new_version.model.ApplierBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import java.util.HashMap;

/**
 * Builds the refuse reply for the applier at position in the note's apply list and sends it.
 */
public class RefuseApplierDialogListener implements BaseDialog.OnDialogOperateListener {
    public final NoteDetailFragment fragment;
    public final int position;

    public RefuseApplierDialogListener(NoteDetailFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onRightBtnClicked(Object data) {
        // position must be a valid index into the apply list, or get throws.
        ApplierBean applier = fragment.mNote.getApplyList().get(position);
        // Dialog data must be a String map holding "type", plus "key" for types 3 and 6.
        HashMap<String, String> map = (HashMap<String, String>)data;
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("noteid", fragment.mNoteId);
        datas.put("jid", AppHelper.appendAppFolder(AppUtils.getAccountUsername()));
        datas.put("applyid", applier.getApplyId());
        datas.put("reply", "refuse");
        datas.put("type", "reply");
        String actiontype = map.get("type");
        datas.put("actiontype", actiontype);
        String actioninfo = "" ;
        // Types 1 and 2 send the applier's jid, and types 3 and 6 send the dialog key. Types 4, 5
        // and unknown types send an empty string.
        if ("1".equals(actiontype)) {
            actioninfo = applier.getJid();
        } else if ("2".equals(actiontype)) {
            actioninfo = applier.getJid();
        } else if ("3".equals(actiontype)) {
            actioninfo = map.get("key");
        } else if ("4".equals(actiontype)) {

        } else if ("5".equals(actiontype)) {

        } else if ("6".equals(actiontype)) {
            actioninfo = map.get("key");
        }
        datas.put("actioninfo", actioninfo);
        datas.put("loadType","");
        ResultCallback callback = new ReplyRefuseCallback(this);
        // The refuse result is reported by ReplyRefuseCallback, which reads position from this
        // listener.
        HttpManager.getInstance().aboutApplyCopyRight(callback, datas);
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onLeftBtnClicked() {

    }
}
