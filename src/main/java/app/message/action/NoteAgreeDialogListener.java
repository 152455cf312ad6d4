package app.message.action;

import app.net.request.HttpManager;
import app.util2.AppHelper;

import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.new_version.message.fragments.NoteMessageFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import java.util.HashMap;

public class NoteAgreeDialogListener implements BaseDialog.OnDialogOperateListener {

    private final NoteMessageFragment fragment;
    private final HMessage message;

    public NoteAgreeDialogListener(NoteMessageFragment fragment, HMessage message) {
        this.fragment = fragment;
        this.message = message;

    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object o) {
        // The message is marked with status -1 before the request goes out.
        message.setStatus(-1);
        HashMap<String, Object> params = new HashMap<>();
        params.put("noteid", message.getNoteId());
        params.put("jid", AppHelper.getUserDirectory());
        params.put("applyid", message.getApplyId());
        params.put("reply", "agree");
        params.put("type", "reply");
        // Agreeing carries no action type or action info, so both are sent as empty strings.
        // loadType reuses the apply id.
        params.put("actiontype", "");
        params.put("actioninfo", "");
        params.put("loadType", message.getApplyId());
        HttpManager.getInstance().aboutApplyCopyRight(fragment, params);
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
