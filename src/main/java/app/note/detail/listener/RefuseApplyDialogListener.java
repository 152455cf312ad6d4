package app.note.detail.listener;

import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.model.ApplierBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailSimplifyFragment2;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import java.util.HashMap;

public class RefuseApplyDialogListener implements BaseDialog.OnDialogOperateListener{
    public final NoteDetailSimplifyFragment2 fragment;
    public final int position;

    public RefuseApplyDialogListener(NoteDetailSimplifyFragment2 fragment,int position){
        this.fragment = fragment;
        this.position = position;
    }
    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object object) {
        // position indexes the note's apply list and must still be valid when the button is
        // pressed.
        ApplierBean entity = fragment.mNote.getApplyList().get(position);
        // The dialog passes a String map whose "type" entry chooses the action and whose "key"
        // entry may carry the action info.
        HashMap<String,String> resultMap = (HashMap<String, String>) object;
        HashMap<String, Object> refusedParams = new HashMap<>();
        refusedParams.put("noteid", fragment.mNoteId);
        refusedParams.put("jid", AppHelper.appendAppFolder(AppUtils.getAccountUsername()));
        refusedParams.put("applyid", entity.getApplyId());
        refusedParams.put("reply", "refuse");
        refusedParams.put("type", "reply");
        String type = resultMap.get("type");
        refusedParams.put("actiontype", type);

        // actioninfo depends on the type: "1" or "2" use the applier's jid, "3" or "6" use the
        // dialog's "key" entry, and "4", "5" or any other value leave the empty string.
        String key = "";
        if ("1".equals(type) || "2".equals(type)) {
            key = entity.getJid();
        }else if ("3".equals(type)) {
            key = resultMap.get("key");
        }else if ("4".equals(type) ||  "5".equals(type)) {

        }else if ("6".equals(type)) {
            key = resultMap.get("key");
        }
        refusedParams.put("actioninfo", key);
        refusedParams.put("loadType", "");
        // The callback keeps this listener so that the reply can reach the same fragment and
        // position.
        ResultCallback callback = new RefuseResultCallback(this);
        HttpManager.getInstance().aboutApplyCopyRight(callback,refusedParams);
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
