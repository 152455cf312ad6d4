/*
 * Dialog listener for the note settings fragment whose right button opens the description input
 * activity; close and left take no action. The launch carries the fragment's explanation text, its
 * @-user list and the activity's image-imported flag, as the row click listener does. It also
 * sends isSelfVisible as false.
 */
package app.note.listeners;

import com.lanberix.huabar.fragment.NoteInfoSettingFragmentNew;
import com.lanberix.huabar.new_version.at.activities.NoteDescriptionInputActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class OpenNoteDescriptionInputListener implements BaseDialog.OnDialogOperateListener {

    public final NoteInfoSettingFragmentNew fragment;

    public OpenNoteDescriptionInputListener(NoteInfoSettingFragmentNew fragment) {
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
        HIntent.create(fragment.mActivity, NoteDescriptionInputActivity.class)
                .putExtra("type", fragment.mNoteExplain)
                .putExtra("subType", fragment.mAtUserList)
                .putExtra("imageImported", fragment.mActivity.isImageImported())
                .putExtra("isSelfVisible", false)
                .start();
    }
}
