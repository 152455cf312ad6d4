/*
 * Turns the confirm button of the refuse-reason dialog on NoteMoreApplyActivity into a "reply
 * refuse" request for one applier. It reads the applier at the stored position, builds the request
 * map from the note id, the current account, the apply id and the chosen action, and sends it with
 * a RefuseApplyCallback that handles the answer. The close and left buttons do nothing.
 */
package app.note.detail;

import app.util.AppUtils;
import app.util2.StringUtil;
import app.net.request.HttpManager;

import com.lanberix.huabar.new_version.model.ApplierBean;
import com.lanberix.huabar.new_version.note.detail.activity.NoteMoreApplyActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import java.util.HashMap;

public class RefuseApplyDialogListener implements BaseDialog.OnDialogOperateListener {
    public final NoteMoreApplyActivity activity;
    /**
     * Index into activity.mApplierList, read when the button is pressed, so the list must still
     * hold that entry then.
     */
    public final int position;


    public RefuseApplyDialogListener(NoteMoreApplyActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object object) {
        ApplierBean bean = activity.mApplierList.get(position);
        // The dialog passes back a String map that holds "type" and, for some types, "key".
        HashMap<String, String> map = (HashMap<String, String>) object;
        HashMap<String, Object> reqParams = new HashMap<String, Object>();
        reqParams.put("noteid", activity.mNoteId);
        // The account name goes through appendAppFolder before it is sent as jid.
        reqParams.put("jid", StringUtil.appendAppFolder(AppUtils.getAccountUsername()));
        reqParams.put("applyid", bean.getApplyId());
        reqParams.put("reply", "refuse");
        reqParams.put("type", "reply");
        String actionType = map.get("type");
        reqParams.put("actiontype", actionType);
        // actioninfo depends on the type: "1" and "2" send the applier's jid, "3" and "6" send the
        // dialog's "key", and "4", "5" or any other value send an empty string.
        String actionInfo = "";
        if ("1".equals(actionType)
                || "2"
                .equals(actionType)) {
            actionInfo = bean.getJid();
        } else if ("3".equals(actionType)) {
            actionInfo = map.get("key");
        } else if ("4"
                .equals(actionType)
                || "5"
                .equals(actionType)) {
            actionInfo = "";
        } else if ("6".equals(actionType)) {
            actionInfo = map.get("key");
        }
        reqParams.put("actioninfo", actionInfo);
        reqParams.put("loadType", "");
        // The callback keeps this listener so it can reach the activity and the chosen bean when
        // the response arrives.
        RefuseApplyCallback ap = new RefuseApplyCallback(this, bean);
        HttpManager.getInstance().aboutApplyCopyRight(ap, reqParams);
    }
}
