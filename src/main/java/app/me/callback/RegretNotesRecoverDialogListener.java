/*
 * Confirmation listener for restoring notes from the recycle bin, guarded by the user's stored
 * points. Only the right button acts; the close and left buttons do nothing.
 */
package app.me.callback;

import app.util.SettingsPrefs;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.fragment.RegretNotesFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.taobao.accs.ACCSManager;

import java.util.ArrayList;

/**
 * 回收站-恢复作品确认弹窗回调
 */
public class RegretNotesRecoverDialogListener implements BaseDialog.OnDialogOperateListener {

    private final RegretNotesFragment fragment;
    private final ArrayList notes;

    public RegretNotesRecoverDialogListener(RegretNotesFragment fragment, ArrayList notes) {
        this.fragment = fragment;
        this.notes = notes;
    }

    @Override
    public void onRightBtnClicked(Object data) {
        // 判断积分是否足够
        int myPoints = SettingsPrefs.getIntPref("my_points", 0);
        // Restoring needs 50 points per note, read from prefs; for example, 3 notes need 150, so
        // 149 points shows the not-enough-points toast and nothing is restored. No points are
        // deducted here.
        if (myPoints >= notes.size() * 50) {
            fragment.recoverNotes(notes);
        } else {
            AppHelper.showToastRes(ACCSManager.mContext, R.string.privilege_no_enough_points);
        }
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onLeftBtnClicked() {

    }
}
