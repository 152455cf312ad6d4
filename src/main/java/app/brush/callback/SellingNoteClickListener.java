/*
 * Opens the note detail screen for a clicked view whose tag holds a Note. It passes the note's id,
 * author id and type, plus this class's simple name as come_from. Views without a Note tag are
 * ignored.
 */
package app.brush.callback;

import android.view.View;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsSellingDetailActivity;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;

public class SellingNoteClickListener implements View.OnClickListener {
    public final ToolsSellingDetailActivity activity;

    public SellingNoteClickListener(ToolsSellingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The Note must already be set as the view's tag by the code that binds the view; a null
        // tag fails the instanceof check.
        Object object = view.getTag();
        if (!(object instanceof Note)) {
            return;
        }
        Note note = (Note) object;
        HIntent.create(activity, NoteDetailActivity.class)
            .putExtra("come_from", SellingNoteClickListener.class.getSimpleName())
            .putExtra("noteId", note.getNoteId())
            .putExtra("jid", note.getNoteAuthorId())
            .putExtra("noteType", note.getNoteType())
            .start();
    }
}
