/*
 * Runnable posted to the main thread when copying a download fails; it notifies the listener.
 */
package app.util;

public class DownloadFailedRunnable implements Runnable {
    public final DownloadCallback2 callback;

    public DownloadFailedRunnable(DownloadCallback2 downloadCallback2) {
        callback = downloadCallback2;
    }

    @Override
    public void run() {
        callback.listener.onDownloadFailed();
    }
}
