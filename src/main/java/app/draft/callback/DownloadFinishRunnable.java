/*
 * Main-thread summary of a cloud draft download. It dismisses the loading dialog and logs each
 * request, then shows the full-success toast only if every request finished, and the partly-failed
 * toast otherwise.
 */
package app.draft.callback;

import app.net.transfer.DownloadManager2;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.UiUtils;

import com.lanberix.huabar.R;

import java.util.List;

public class DownloadFinishRunnable implements Runnable {
    public final CloudDraftListener owner;
    public final List results;

    public DownloadFinishRunnable(CloudDraftListener owner, List results) {
        this.owner = owner;
        this.results = results;
    }

    @Override
    public void run() {
        owner.fragment.dismissLoadingDialog();
        // Null or empty results are only logged, and no toast is shown.
        if (AppUtils.isCollectionEmpty(results)) {
            AppLogger.logError("downloadCloudDrafts", "onFinish");
            return;
        }
        AppLogger.logError("downloadCloudDrafts", "onFinish: " + results.size());
        int success = 0;
        for (DownloadManager2.DownloadRequest request : (List<DownloadManager2.DownloadRequest>) results) {
            if (request.finished) {
                success++;
            }
            AppLogger.logError("downloadCloudDrafts", request.finished + " : " + request.name + " | " + request.url);
        }
        // Example: 3 requests with 2 finished give a success count of 2, not 3, so the
        // partly-failed message is shown.
        if (success == results.size()) {
            UiUtils.showShortToastRes(R.string.download_toast);
        } else {
            UiUtils.showShortToastRes(R.string.download_partly_failed);
        }
    }
}
