/*
 * Runnable that calls closeTipPop on a NoteDetailSimplifyActivity when it runs, for hiding that
 * screen's tip popup.
 */
package app.note.detail;

import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailSimplifyActivity;

public class SimplifyTipPopCloser implements Runnable {
    public final NoteDetailSimplifyActivity activity;

    public SimplifyTipPopCloser(NoteDetailSimplifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.closeTipPop();
    }
}
