/*
 * Handles the response that loads a note into NoteDetailSimplifyActivity. When a note arrives, it
 * stores the note type and calls getNoteFragment. A null result shows a retry toast. Both
 * callbacks return early if the activity is destroyed.
 */
package app.note.detail;

import static app.util.UiUtils.showShortToastRes;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailSimplifyActivity;

public class SimplifyNoteLoadCallback implements ResultCallback {
    public final NoteDetailSimplifyActivity activity;

    public SimplifyNoteLoadCallback(NoteDetailSimplifyActivity activity) {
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
                // Only the note type is stored here; the full detail activity's callback also
                // stores the author id.
                activity.mCurrentNoteType = note.getNoteType();
                activity.getNoteFragment();
            }
        }else{
            showShortToastRes(R.string.data_wrong_retry);
        }
    }
}
