/*
 * Dismisses the loading dialog, then passes the current note content to the callback if one was
 * given.
 */
package app.util2;

import app.util.AppContext;

import com.lanberix.huabar.utils.GetNoteContentUtil;

public class ParseDataTask implements Runnable {
    public final GetNoteContentUtil noteUtil;
    public final GetNoteContentUtil.ReturnDataCallback callback;

    public ParseDataTask(GetNoteContentUtil noteUtil, GetNoteContentUtil.ReturnDataCallback callback) {
        this.noteUtil = noteUtil;
        this.callback = callback;
    }

    @Override public void run() {
        AppContext.dismissLoadingDialog();
        // A null callback is allowed; the dialog is still dismissed.
        if (callback != null) {
            callback.parserData(GetNoteContentUtil.getNoteContent(noteUtil));
        }
    }
}
