package app.message.action;

import app.net.request.HttpManager;
import app.util2.AppHelper;

import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.new_version.message.fragments.NoteMessageFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import java.util.HashMap;

public class NoteRefuseDialogListener implements BaseDialog.OnDialogOperateListener {

    private final NoteMessageFragment fragment;
    private final HMessage message;

    public NoteRefuseDialogListener(NoteMessageFragment fragment, HMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object o) {
        message.setStatus(-1);
        // The dialog argument must be a HashMap. Its "type" entry becomes actiontype and also
        // picks how actioninfo is filled.
        HashMap object = (HashMap) o;
        HashMap<String, Object> params = new HashMap<>();
        params.put("noteid", message.getNoteId());
        params.put("jid", AppHelper.getUserDirectory());
        params.put("applyid", message.getApplyId());
        params.put("reply", "refuse");
        params.put("type", "reply");
        String type = (String) object.get("type");
        params.put("actiontype", type);
        String actioninfo = "";
        // Types 1 and 2 send the sender's jid, and types 3 and 6 send the dialog's "key" value.
        // Types 4, 5 or any other value leave actioninfo empty. For example, type "3" with key
        // "abc" sends actiontype 3 and actioninfo "abc".
        if ("1".equals(type) || "2".equals(type)) {
            actioninfo = message.getSenderJid();
        } else if ("3".equals(type)) {
            actioninfo = (String) object.get("key");
        } else if ("4".equals(type) || "5".equals(type)) {
            // no action info for these types
        } else if ("6".equals(type)) {
            actioninfo = (String) object.get("key");
        }
        params.put("actioninfo", actioninfo);
        params.put("loadType", message.getApplyId());
        HttpManager.getInstance().aboutApplyCopyRight(fragment, params);
    }

    @Override
    public void onCloseBtnClicked() {

    }

}
