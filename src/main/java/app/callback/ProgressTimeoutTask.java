/*
 * TimerTask that cancels NoteCommentActivity's progress dialog if it exists and is showing when
 * the timer fires; otherwise it does nothing.
 */
package app.callback;

import com.lanberix.huabar.ui.NoteCommentActivity;

import java.util.TimerTask;

public class ProgressTimeoutTask extends TimerTask {
    public final NoteCommentActivity activity;

    public ProgressTimeoutTask(NoteCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.cancelProgress();
        }
    }
}
