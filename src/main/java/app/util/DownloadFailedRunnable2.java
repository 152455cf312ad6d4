package app.util;

/**
 * Forwards a download failure to the holder's listener; holder and listener must be non-null.
 */
public class DownloadFailedRunnable2 implements Runnable {
    public final DownloadProgressHolder holder;

    public DownloadFailedRunnable2(DownloadProgressHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.listener.onDownloadFailed();
    }
}
