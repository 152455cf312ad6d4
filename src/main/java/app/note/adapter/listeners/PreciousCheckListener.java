/*
 * On click, flips only the note's checked flag. Unlike the other check listeners, it notifies no
 * adapter listener and requests no redraw.
 */
package app.note.adapter.listeners;

import android.view.View;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.me.adapter.PreciousCollectionsAdapter;

public class PreciousCheckListener implements View.OnClickListener {
    public final PreciousCollectionsAdapter adapter;
    public final Note note;

    public PreciousCheckListener(PreciousCollectionsAdapter adapter, Note note) {
        this.adapter = adapter;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        note.setChecked(!note.isChecked());
    }
}
