/*
 * Click listener on ToolsSellingDetailActivity that opens NoteDetailActivity for one note, passing
 * the note id, the author id as jid, the note type, and this class's simple name as come_from.
 */
package app.brush.callback;

import android.view.View;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsSellingDetailActivity;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;

public class NoteDetailClickListener implements View.OnClickListener {
    public final ToolsSellingDetailActivity activity;
    public final Note note;

    public NoteDetailClickListener(ToolsSellingDetailActivity toolsSellingDetailActivity, Note note) {
        this.activity = toolsSellingDetailActivity;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        // The note's fields are read at click time, so the extras reflect the Note as it is when
        // tapped.
        HIntent.create(activity, NoteDetailActivity.class)
                .putExtra("come_from", NoteDetailClickListener.class.getSimpleName())
                .putExtra("noteId", note.getNoteId())
                .putExtra("jid", note.getNoteAuthorId())
                .putExtra("noteType", note.getNoteType())
                .start();
    }
}
