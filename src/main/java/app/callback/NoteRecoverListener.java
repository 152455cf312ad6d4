/*
 * Right-button handler of the recover dialog: it requests recovery of the notes in the activity's
 * sendIdList only when the stored my_points exceeds 50 per note, otherwise it shows the
 * not-enough-points toast.
 */
package app.callback;

import app.net.request.ApiClient;

import app.util.SettingsPrefs;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.ui.HuabaHistroy;

public class NoteRecoverListener implements BaseDialog.OnDialogOperateListener {
    public final HuabaHistroy activity;

    public NoteRecoverListener(HuabaHistroy mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object data) {
        // The comparison is strict: recovering 2 notes needs more than 100 points, so exactly 100
        // is refused.
        if(HuabaApplication.mSettings.getInt("my_points", 0) > activity.sendIdList.size() * 50) {
            ApiClient.getInstance().recoverNote(
                    new NoteRecoverCallback(this),
                    ParamMap.create()
                            .add("jid", AppHelper.getUserDirectory())
                            .add("passwd", SettingsPrefs.getStringPref("account_password", "123456"))
                            .add("reqtype", activity.deleteNoteType == 8 ? "owner" : "mine"),
                    activity.sendIdList);
        } else {
            AppHelper.showToastRes(activity.mContext, R.string.privilege_no_enough_points);
        }

    }
}
