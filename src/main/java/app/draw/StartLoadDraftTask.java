/*
 * Deferred task that starts draft loading directly on the writer when run.
 */
package app.draw;

import com.lanberix.openglnew.NewOpenglWriter;

public class StartLoadDraftTask implements Runnable {
    public final NewOpenglWriter writer;

    public StartLoadDraftTask(NewOpenglWriter writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        writer.startLoadDraft();
    }
}
