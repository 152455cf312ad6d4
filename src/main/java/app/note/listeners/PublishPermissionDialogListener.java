/*
 * Handles the right button of a publish dialog on the note settings fragment. If the user may
 * publish, self-visible is switched off, the list redraws and the edit-brief reminder dialog
 * follows. If not, a publish-denied reminder is shown instead.
 */
package app.note.listeners;

import com.lanberix.huabar.fragment.NoteInfoSettingFragmentNew;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog2.PublishDeniedRemindDialog;

import app.util.AppUtils;
import app.util.SettingsPrefs;

public class PublishPermissionDialogListener implements BaseDialog.OnDialogOperateListener {

    public final NoteInfoSettingFragmentNew fragment;

    public PublishPermissionDialogListener(NoteInfoSettingFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object o) {
        // Only the right button checks permission; close and left take no action.
        if (canPublish()) {
            fragment.mActivity.setSelfVisible(false);
            fragment.mAdapter.notifyDataSetChanged();
            fragment.showEditBriefRemindDialog();

        } else {
            new PublishDeniedRemindDialog(fragment.mActivity).show();
        }
    }

    /**
     * Publishing is allowed when the stored "my_grade" preference is at least 9 (0 when unset) or
     * when the user is a member. For example, grade 8 without membership gives false, while grade
     * 9 gives true regardless of membership.
     */
    public final boolean canPublish() {
        boolean isCalligraphy = SettingsPrefs.getIntPref("my_grade", 0) >= 9;
        return isCalligraphy || AppUtils.isMember();
    }
}
