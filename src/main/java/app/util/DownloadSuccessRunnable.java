package app.util;

/**
 * Forwards download completion to the holder's listener; holder and listener must be non-null.
 */
public class DownloadSuccessRunnable implements Runnable {
    public final DownloadProgressHolder holder;

    public DownloadSuccessRunnable(DownloadProgressHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.listener.onDownloadSuccess();
    }
}
