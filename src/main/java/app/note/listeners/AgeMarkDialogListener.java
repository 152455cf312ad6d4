/*
 * Handles the age-mark dialog on the note settings fragment by writing the chosen age back into
 * that fragment's fields.
 */
package app.note.listeners;

import com.lanberix.huabar.fragment.NoteInfoSettingFragmentNew;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import app.util.SettingsPrefs;

public class AgeMarkDialogListener implements BaseDialog.OnDialogOperateListener {

    public final NoteInfoSettingFragmentNew fragment;

    public AgeMarkDialogListener(NoteInfoSettingFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onLeftBtnClicked() {
        fragment.isMarkEnable = false;
        fragment.mUserAge = "0";
        fragment.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRightBtnClicked(Object option) {
        // Stores the option's string form on the fragment and in preferences under "userMarkAge";
        // unlike the left branch, this does not refresh the adapter.
        fragment.mUserAge = option.toString();
        SettingsPrefs.putStringPref("userMarkAge", fragment.mUserAge);
    }
}
