/*
 * Handles the note lookup started from the note-mark web page. A Note result is opened in the note
 * reader at the stored index. Any other result, or a failure, shows a data-error toast. Each path
 * clears the activity's isQuerying flag.
 */
package app.course;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.course.NoteMarkWebActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class NoteMarkResultCallback implements ResultCallback {

    public final NoteMarkWebActivity activity;
    public final int index;

    public NoteMarkResultCallback(NoteMarkWebActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onSuccess(Object data, String msg) {
        // If the activity is destroyed, the callback returns before clearing isQuerying.
        if (activity.isDestroyed) {
            return;
        }
        if (data instanceof Note) {
            Note note = (Note) data;
            // The note's anon value is set to 0 before the reader opens it.
            note.setAnon(0);
            AppHelper.openNoteReader(activity, note, index);
        } else {
            UiUtils.showDataErrorToast();
        }
        activity.isQuerying = false;
    }

    @Override
    public void onFailure(Object data, String msg) {
        if (activity.isDestroyed) {
            return;
        }
        activity.isQuerying = false;
        UiUtils.showDataErrorToast();
    }
}
