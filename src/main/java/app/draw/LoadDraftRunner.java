/*
 * Deferred task that starts draft loading on the writer, reached through a result-callback holder.
 */
package app.draw;

public class LoadDraftRunner implements Runnable {
    public final WriterResultCallback writerHolder;

    public LoadDraftRunner(WriterResultCallback writerHolder) {
        this.writerHolder = writerHolder;
    }

    @Override
    public void run() {
        writerHolder.writer.startLoadDraft();
    }
}
