/*
 * Dialog listener for a note in MyPreciousCollectionsExtensionFragment. Only the right button
 * acts: it calls the fragment's actionUser with the stored note, false and 2. Left and close
 * clicks do nothing.
 */
package app.me.callback;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.me.fragment.MyPreciousCollectionsExtensionFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class ExtensionNoteActionListener implements BaseDialog.OnDialogOperateListener {
    public final MyPreciousCollectionsExtensionFragment fragment;
    public final Note note;

    public ExtensionNoteActionListener(MyPreciousCollectionsExtensionFragment fragment, Note note) {
        this.fragment = fragment;
        this.note = note;
    }

    @Override
    public void onLeftBtnClicked() {
    }

    @Override
    public void onRightBtnClicked(Object param) {
        fragment.actionUser(note, false, 2);
    }

    @Override
    public void onCloseBtnClicked() {
    }
}
