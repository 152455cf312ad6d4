/*
 * Handles the response that loads a note into NoteDetailActivity. When a note arrives, it stores
 * the note type and author id on the activity and then calls getNoteFragment. A null result shows
 * a retry toast. Both callbacks return early if the activity is destroyed.
 */
package app.note.detail;

import static app.util.UiUtils.showShortToastRes;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;

public class NoteLoadCallback implements ResultCallback {
    public final NoteDetailActivity activity;

    public NoteLoadCallback(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object o, String s) {
        if (activity.isDestroyed) {
            return;
        }
        showShortToastRes(R.string.data_wrong_retry);
    }

    @Override
    public void onSuccess(Object object, String s) {
        if (activity.isDestroyed) {
            return;
        }
        if (null != object){
            Note note = (Note) object;
            if (null != note){
                // Both fields are set before getNoteFragment is called, so they already hold the
                // loaded note's values when it runs.
                activity.mCurrentNoteType = note.getNoteType();
                activity.mAuthorJid = note.getNoteAuthorId();
                activity.getNoteFragment();
            }
        }else{
            showShortToastRes(R.string.data_wrong_retry);
        }
    }
}
