/*
 * Runnable that, when run, reports a finished download to the listener held by the given
 * DownloadCallback2.
 */
package app.util;

public class DownloadSuccessRunnable implements Runnable {
    public final DownloadCallback2 holder;

    public DownloadSuccessRunnable(DownloadCallback2 holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.listener.onDownloadSuccess();
    }
}
