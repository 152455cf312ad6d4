/*
 * Download listener for cloud drafts. It shows a saving dialog when downloading starts. When
 * downloading finishes, it posts a DraftsDownloadedEvent and hands the results to
 * DownloadFinishRunnable. Both UI steps run on the main thread.
 */
package app.draft.callback;

import app.apply.DraftsDownloadedEvent;
import app.apply.EventBusHelper;
import app.net.transfer.DownloadManager2;
import app.net.transfer.EmptyDownloadCallback;
import app.util.UiUtils;

import com.lanberix.huabar.new_version.main.draw.fragment.BaseCloudDraftFragment;

import java.util.List;

public class CloudDraftListener extends EmptyDownloadCallback {
    public final BaseCloudDraftFragment fragment;

    public CloudDraftListener(BaseCloudDraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        UiUtils.runOnMainThread(new ShowSavingDialogRunnable(this));
    }

    @Override
    public void onFinish(List<DownloadManager2.DownloadRequest> results) {
        // The event is posted from the calling thread, before the main-thread summary runs.
        EventBusHelper.post(new DraftsDownloadedEvent());
        UiUtils.runOnMainThread(new DownloadFinishRunnable(this, results));
    }
}
