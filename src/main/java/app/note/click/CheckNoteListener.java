/*
 * Flips one note's checked flag on each click. It does not refresh the adapter or notify any
 * listener itself.
 */
package app.note.click;

import android.view.View;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.me.adapter.multi.PreciousCollectionsAdapterMulti;

public class CheckNoteListener implements View.OnClickListener {
    public final PreciousCollectionsAdapterMulti adapter;
    public final Note note;

    public CheckNoteListener(PreciousCollectionsAdapterMulti adapterMulti, Note note) {
        this.adapter = adapterMulti;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        note.setChecked(!note.isChecked());
    }
}
