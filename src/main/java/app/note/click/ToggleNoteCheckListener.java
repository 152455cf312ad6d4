/*
 * Toggles a note's checked flag on click. When the adapter has a listener, it reports the note's
 * index in mDatas and the new checked state.
 */
package app.note.click;

import android.view.View;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.me.adapter.multi.OpusDeletableAdapterMulti;

public class ToggleNoteCheckListener implements View.OnClickListener {

    public final OpusDeletableAdapterMulti adapter;
    public final Note note;

    public ToggleNoteCheckListener(OpusDeletableAdapterMulti adapterMulti, Note note) {
        this.adapter = adapterMulti;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        note.setChecked(!note.isChecked());
        // If the note is no longer in mDatas, indexOf yields -1, and that value is passed on
        // unchanged.
        if (adapter.mListener != null)
            adapter.mListener.onStateChanged(adapter.mDatas.indexOf(note), note.isChecked());
    }
}
