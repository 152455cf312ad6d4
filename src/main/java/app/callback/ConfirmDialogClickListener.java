/*
 * Handles both buttons of HuabaHistroy's confirm dialog, told apart by view id, and each one
 * dismisses mConfirmDialog. The confirm button with action 1 also asks ApiClient to delete the
 * notes in the activity's sendIdList. The reply goes to a NoteDeleteCallback that holds this
 * listener and reaches the activity through it.
 */
package app.callback;

import android.view.View;

import app.net.request.ApiClient;
import app.util.SettingsPrefs;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.ui.HuabaHistroy;

public class ConfirmDialogClickListener implements View.OnClickListener {
    public final HuabaHistroy activity;
    public final int action;

    public ConfirmDialogClickListener(HuabaHistroy mainActivity, int action) {
        this.activity = mainActivity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                activity.mConfirmDialog.dismiss();
                break;
            case R.id.confirm_button:
                activity.mConfirmDialog.dismiss();
                // Any other action value only dismisses the dialog.
                if (action == 1) {
                    ApiClient.getInstance().deleteNote(
                            new NoteDeleteCallback(this),
                            ParamMap.create()
                                    .add("jid", AppHelper.getUserDirectory())
                                    .add("passwd", SettingsPrefs.getStringPref("account_password", "123456"))
                                    .add("reqtype", "mine"),
                            activity.sendIdList);
                }
                break;
            default:
                break;
        }

    }

}
