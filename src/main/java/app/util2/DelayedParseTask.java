/*
 * Delivers the current note content to a NoteFetchCallback's callback after a delay.
 */
package app.util2;

import app.util.AppContext;

import com.lanberix.huabar.utils.GetNoteContentUtil;

public class DelayedParseTask implements Runnable {
    public final NoteFetchCallback task;

    public DelayedParseTask(NoteFetchCallback task) {
        this.task = task;
    }

    @Override public void run() {
        task.callback.parserData(GetNoteContentUtil.getNoteContent(task.noteUtil));
        // The dialog is dismissed only after the content has been delivered.
        AppContext.dismissLoadingDialog();
    }
}
