/*
 * Toggles a draft's selection and reports it to the owning activity. Extra limits apply while that
 * activity is sending or submitting a draft.
 */
package app.adapter.listener;

import android.view.View;
import android.widget.CheckBox;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.DraftAdapter;
import com.lanberix.huabar.model.Note;

public class DraftSelectListener implements View.OnClickListener {
    public final DraftAdapter adapter;
    public final Note note;
    public final CheckBox box;

    public DraftSelectListener(DraftAdapter adapter, Note note, CheckBox box) {
        this.adapter = adapter;
        this.note = note;
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mActivity.isSendingDraft || adapter.mActivity.isSubmitDraft) {
            // In that mode, note types 6 and 9 are refused and the checkbox is forced back to
            // unchecked.
            if (note.getNoteType() == 6
                    || note.getNoteType() == 9) {
                box.setChecked(false);
                UiUtils.showToast("不可发送接龙或者合绘草稿!");
                return;
            }

            // Drafts holding imported pictures are also refused, but here the checkbox state is
            // left as it is.
            if (note.getmPicNum() > 0) {
                UiUtils.showShortToastRes(R.string.cant_use_draft_pic_imported);
                return;
            }
        }

        // The box is set from the note's old checked value before the note flips, so both end up
        // equal. Example: an unchecked note sets the box to true and the note to true, then calls
        // onDraftSelected(note). Unchecking passes null.
        box.setChecked(!note.isChecked());
        note.setChecked(!note.isChecked());
        adapter.mActivity.onDraftSelected(note.isChecked() ? note : null);
    }
}
