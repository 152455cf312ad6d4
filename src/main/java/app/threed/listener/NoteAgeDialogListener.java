/*
 * Records the user's age choice from the note-submit activity's age dialog.
 */
package app.threed.listener;

import app.util.SettingsPrefs;

import com.lanberix.huabar.new_version._3d.activities.NoteSubmitActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class NoteAgeDialogListener implements BaseDialog.OnDialogOperateListener {
    public final NoteSubmitActivity activity;

    public NoteAgeDialogListener(NoteSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {
        // Declining resets the age to "0" and unchecks the markable box, and nothing is saved.
        activity.mUserAge = "0";
        activity.mCbMarkable.setChecked(false);
    }

    @Override
    public void onRightBtnClicked(Object data) {
        // data must not be null. Its text form becomes the age and is saved under "userMarkAge".
        activity.mUserAge = data.toString();
        SettingsPrefs.putStringPref("userMarkAge", activity.mUserAge);
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
