/*
 * Lazily creates one shared instance holding the system DownloadManager, and on first creation
 * sets the static ALBUM path to DCIM/Camera under the writable storage root. downloadToAlbum
 * checks the URL and album path, creates the album directory if it is absent, then hands the URL
 * to the system downloader with the file placed in that directory.
 */
package com.lanberix.huabar.new_version.manuscript;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.utils.PGUtil;

import java.io.File;

public class ImageDownloadManager {

    /**
     * Assigned only in the constructor, so it stays unset until getInstance has run once.
     */
    public static String ALBUM;
    private static ImageDownloadManager sManager;

    private DownloadManager mManager;

    private ImageDownloadManager() {
        mManager = (DownloadManager) UiUtil.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        String rootPath = CommonUtil.getWritableSdPath();
        if (null != rootPath) {
            ALBUM = rootPath.concat("/DCIM/Camera/");
        }
    }

    public static ImageDownloadManager getInstance() {
        if (sManager == null) {
            synchronized (ImageDownloadManager.class) {
                // Checked again inside the lock so that two threads passing the first check
                // together still create only one instance.
                if (sManager == null) {
                    sManager = new ImageDownloadManager();
                }
            }
        }
        return sManager;
    }

    public boolean downloadToAlbum(String url, String fileName) {
        if (PGUtil.isStringNull(url)) {
            return false;
        }
        if (PGUtil.isStringNull(ALBUM)) {
            return false;
        }
        File file = new File(ALBUM);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return false;
            }
        }
        DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(url));
        downloadRequest.setDestinationUri(Uri.fromFile(new File(ALBUM, fileName)));
        // Returns right after queueing, so true means the request was enqueued, not that the
        // download finished.
        mManager.enqueue(downloadRequest);
        return true;
    }
}
