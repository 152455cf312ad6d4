/*
 * Runs on the main thread after ImageDownloadThread finishes a save attempt. On success it
 * broadcasts MEDIA_SCANNER_SCAN_FILE for the saved file so the gallery picks it up, then toasts
 * the saved-location message. Otherwise it toasts the download-failed message.
 */
package app.util2;

import android.content.Intent;
import android.net.Uri;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;

import java.io.File;

public class MediaScanNotifier implements Runnable {
    public final ImageDownloadThread downloader;
    public final boolean saved;
    public final File savedFile;
    public MediaScanNotifier(ImageDownloadThread downloader, boolean success, File file) {
        this.downloader = downloader;
        this.saved = success;
        this.savedFile = file;
    }
    @Override
    public void run() {
        if (this.saved) {
            HuabaApplication.getContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(this.savedFile)));
            AppHelper.showToast(HuabaApplication.getContext(), AppHelper.getStringResource(R.string.hd_save_in));
        } else {
            AppHelper.showToast(HuabaApplication.getContext(), AppHelper.getStringResource(R.string.hd_down_failed));
        }
    }
}
