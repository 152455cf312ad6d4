/*
 * Continues a note load after a network request. On success the returned int[] becomes the note
 * content, and on either outcome loading proceeds through loadNoteLocal with the same callback,
 * context, parameter, start time and mode.
 */
package app.util2;

import android.content.Context;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.utils.GetNoteContentUtil;

public class NoteLoadCallback implements ResultCallback {
    public final GetNoteContentUtil noteUtil;
    public final GetNoteContentUtil.ReturnDataCallback callback;
    public final Context context;
    public final Object param;
    public final long startTime;
    public final int mode;

    public NoteLoadCallback(GetNoteContentUtil noteUtil, GetNoteContentUtil.ReturnDataCallback callback, Context context, Object param, long startTime, int mode) {
        this.noteUtil = noteUtil;
        this.callback = callback;
        this.context = context;
        this.param = param;
        this.startTime = startTime;
        this.mode = mode;
    }

    @Override public void onFailure(Object object, String message) {
        // On failure the content already set is kept, and loading falls back to loadNoteLocal.
        GetNoteContentUtil.loadNoteLocal(noteUtil, callback, context, param, startTime, mode);
    }

    @Override public void onSuccess(Object object, String message) {
        // The array is stored before loadNoteLocal runs, so that call starts with the fetched
        // content in place.
        GetNoteContentUtil.setNoteContent(noteUtil, (int[])object);
        GetNoteContentUtil.loadNoteLocal(noteUtil, callback, context, param, startTime, mode);
    }
}
