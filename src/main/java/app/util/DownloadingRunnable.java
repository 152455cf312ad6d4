/*
 * Runnable that, when run, passes a progress value captured at construction to the listener of the
 * given DownloadCallback2.
 */
package app.util;

public class DownloadingRunnable implements Runnable {
    public final DownloadCallback2 holder;
    public final int progress;

    public DownloadingRunnable(DownloadCallback2 holder,int progress) {
        this.holder = holder;
        this.progress = progress;
    }

    @Override
    public void run() {
        holder.listener.onDownloading(progress);
    }
}
