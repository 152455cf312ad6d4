/*
 * On dialog confirm, sends a "refuse" reply for the application at applyIndex of the note in
 * NoteDetailFragment2, and ApplyRefuseCallback handles the answer. The dialog passes a HashMap in
 * which "type" picks the refusal action and "key" may carry text. These become the actiontype and
 * actioninfo parameters. The left and close buttons do nothing.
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
 * 拒绝版权申请
 */
public class ApplyRefuseListener implements BaseDialog.OnDialogOperateListener {
    public final NoteDetailFragment2 fragment;
    public final int applyIndex;

    public ApplyRefuseListener(NoteDetailFragment2 fragment, int applyIndex) {
        this.fragment = fragment;
        this.applyIndex = applyIndex;
    }

    @Override
    public void onRightBtnClicked(Object obj) {
        //拒绝
        ApplierBean inquiry = fragment.mNote.getApplyList().get(applyIndex);
        // obj must be a HashMap; any other type fails this cast, and a null obj fails at the get
        // below.
        HashMap<String, Object> values = (HashMap<String, Object>) obj;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("noteid", fragment.mNoteId);
        params.put("jid", AppHelper.appendAppFolder(AppUtils.getAccountUsername()));
        params.put("applyid", inquiry.getApplyId());
        params.put("reply", "refuse");
        params.put("type", "reply");
        // The dialog's "type" value is sent unchanged, even when it is null or outside "1" to "6".
        String actiontype = (String) values.get("type");
        params.put("actiontype", actiontype);
        String actioninfo = "";
        // Types "1" and "2" send the applicant's jid. Types "3" and "6" send the dialog's "key"
        // text. "4", "5" and every other type send an empty string. For example, type "3" with key
        // "abc" gives actiontype "3" and actioninfo "abc".
        if("1".equals(actiontype)||"2".equals(actiontype)){
            actioninfo = inquiry.getJid();
        }else if("3".equals(actiontype)){
            actioninfo =( String)values.get("key");
        }else if("4".equals(actiontype)||"5".equals(actiontype)){

        }else if("6".equals(actiontype)){
            actioninfo = (String)values.get("key");
        }
        // For types "3" and "6", actioninfo is null when the dialog map has no "key".
        params.put("actioninfo", actioninfo);
        params.put("loadType", "");
        // The chosen application is passed so the callback can read its apply id.
        ResultCallback callback = new ApplyRefuseCallback(this, inquiry);
        HttpManager.getInstance().aboutApplyCopyRight(callback, params);
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onCloseBtnClicked() {

    }
}
