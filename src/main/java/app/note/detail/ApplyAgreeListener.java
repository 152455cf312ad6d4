package app.note.detail;

import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.model.ApplierBean;
import com.lanberix.huabar.new_version.note.detail.activity.NoteMoreApplyActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import java.util.HashMap;

public class ApplyAgreeListener implements BaseDialog.OnDialogOperateListener {
    public final NoteMoreApplyActivity activity;
    public final int position;

    public ApplyAgreeListener(NoteMoreApplyActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object data) {
        // The list is read at confirm time, so position must still point at the same applier when
        // the button is pressed.
        ApplierBean bean = activity.mApplierList.get(position);
        HashMap<String, Object> map = new HashMap<>();
        map.put("noteid", activity.mNoteId);
        map.put("jid", AppHelper.appendAppFolder(AppUtils.getAccountUsername()));
        map.put("applyid", bean.getApplyId());
        map.put("reply", "agree");
        map.put("type", "reply");
        map.put("actiontype", "");
        map.put("actioninfo", "");
        map.put("loadType", "");
        ApproveApplyCallback callback = new ApproveApplyCallback(this, bean);
        HttpManager.getInstance().aboutApplyCopyRight(callback, map);
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
