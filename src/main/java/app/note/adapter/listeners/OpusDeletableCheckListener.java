/*
 * Toggles the checked flag of one note in the deletable works list. It then reports the note's
 * current index and its new state to the adapter's listener, if one is set.
 */
package app.note.adapter.listeners;

import android.view.View;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.me.adapter.OpusDeletableAdapter;

public class OpusDeletableCheckListener implements View.OnClickListener {
    public final OpusDeletableAdapter adapter;
    public final Note note;

    public OpusDeletableCheckListener(OpusDeletableAdapter adapter, Note note) {
        this.adapter = adapter;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        note.setChecked(!note.isChecked());
        if (adapter.mListener != null) {
            // The index is looked up at click time, so it is -1 when the note is no longer in the
            // adapter's data.
            adapter.mListener.onStateChanged(adapter.mDatas.indexOf(note), note.isChecked());
        }
    }
}
