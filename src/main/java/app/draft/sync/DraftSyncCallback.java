/*
 * Wraps the caller's download listener for a batch of draft downloads. Start and progress go
 * straight through when a listener exists, while the finish event is first routed to
 * DraftSyncManager.processDownloaded with the original draft list, which unpacks the files and
 * only then calls the listener's onFinish.
 */
package app.draft.sync;

import app.net.transfer.DownloadManager2;

import com.lanberix.huabar.http.file.DownloadCallback;

import java.util.List;

public class DraftSyncCallback implements DownloadCallback {

    public final DownloadCallback callback;
    public final List drafts;
    public final DraftSyncManager outer;

    public DraftSyncCallback(DraftSyncManager manager, DownloadCallback callback, List drafts) {
        outer = manager;
        this.callback = callback;
        this.drafts = drafts;
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onProgress(float progress) {
        if (callback != null) {
            callback.onProgress(progress);
        }
    }

    @Override
    public void onFinish(List<DownloadManager2.DownloadRequest> files) {
        DraftSyncManager.finishDownload(outer,drafts, files, callback);
    }
}
