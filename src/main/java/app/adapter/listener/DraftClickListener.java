/*
 * Handles a tap on a draft. In delete mode it toggles the draft's selection; otherwise it opens
 * the draft in an editor chosen by its note style. Style 6 goes to NewOpenglWriter with a
 * converted draft, style 4 to NoteWriteActivity, and every other style to NoteWriteActivity1, and
 * each editor receives the draft under the "note" key.
 */
package app.adapter.listener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.draft.convert.DraftConverter;

import com.lanberix.huabar.adapter.DraftAdapter;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.ui.NoteWriteActivity;
import com.lanberix.opengl.surfaceview.NoteWriteActivity1;
import com.lanberix.openglnew.NewOpenglWriter;

public class DraftClickListener implements View.OnClickListener {
    public final DraftAdapter adapter;
    public final Note note;

    public DraftClickListener(DraftAdapter adapter, Note note) {
        this.adapter = adapter;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        if (adapter.isDeleteMode) {
            // Only the flag is flipped here; the redraw lets the row show the new state.
            note.setChecked(!note.isChecked());
            adapter.notifyDataSetChanged();
        } else {
            Intent intent;
            if (note.getNoteStyle() == 6) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("note", DraftConverter.noteToUiDraft(note));
                // The early return stops the intent built below from also being started for style
                // 6 drafts.
                HIntent.create(adapter.mContext, NewOpenglWriter.class).putExtra("isNewCanvas", false).putExtras(bundle).start();
                return;
            }

            if (note.getNoteStyle() == 4) {
                intent = new Intent(adapter.mContext, NoteWriteActivity.class);
            } else {
                intent = new Intent(adapter.mContext, NoteWriteActivity1.class);
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("note", note);
            intent.putExtras(bundle);
            // The older editors are started from the adapter's activity, while style 6 is started
            // from adapter.mContext through HIntent.
            adapter.mActivity.startActivity(intent);
        }
    }

}
