/*
 * Runnable that calls closeTipPop on a NoteDetailActivity when it runs, for hiding its tip popup.
 */
package app.note.detail;

import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;

public class TipPopCloser implements Runnable {
    public final NoteDetailActivity activity;

    public TipPopCloser(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.closeTipPop();
    }
}
