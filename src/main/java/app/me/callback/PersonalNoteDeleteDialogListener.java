/*
 * Confirmation listener for deleting personal notes. Only the right button acts: it shows a
 * loading dialog and asks the fragment to delete the given notes and ids. The close and left
 * buttons do nothing.
 */
package app.me.callback;

import app.util.AppContext;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.fragment.PersonalNoteFallFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import java.util.ArrayList;

/**
 * 个人笔记-删除确认弹窗
 */
public class PersonalNoteDeleteDialogListener implements BaseDialog.OnDialogOperateListener {
    private final PersonalNoteFallFragment fragment;
    private final ArrayList notes;
    private final ArrayList noteIds;

    public PersonalNoteDeleteDialogListener(PersonalNoteFallFragment fragment, ArrayList deletes, ArrayList notesIds) {
        this.fragment = fragment;
        this.notes = deletes;
        this.noteIds = notesIds;
    }

    @Override
    public void onRightBtnClicked(Object data) {
        fragment.showLoadingDialog(AppContext.getString2(R.string.deleting_data), false);
        // The lists are handed over as references, so the fragment works on this same selection;
        // null goes as the third argument.
        fragment.deletePersonalNotes(notes, noteIds, null);
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onLeftBtnClicked() {

    }
}
