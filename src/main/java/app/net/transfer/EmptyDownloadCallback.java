/*
 * A DownloadCallback whose three methods do nothing, for callers of a download that need no start,
 * progress or finish notice.
 */
package app.net.transfer;

import app.net.transfer.DownloadManager2.DownloadRequest;

import com.lanberix.huabar.http.file.DownloadCallback;

import java.util.List;

public class EmptyDownloadCallback implements DownloadCallback {
    @Override
    public void onStart() {
    }

    @Override
    public void onFinish(List<DownloadRequest> requests) {
    }

    @Override
    public void onProgress(float v) {
    }
}
