/*
 * Runnable that, when run, reports a failed download to the listener held by the given
 * DownloadCallback2.
 */
package app.util;

public class DownloadFailedRunnable2 implements Runnable {
    public final DownloadCallback2 holder;

    public DownloadFailedRunnable2(DownloadCallback2 holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.listener.onDownloadFailed();
    }
}
