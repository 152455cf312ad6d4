/*
 * Handles the server's reply to the request that records one synced draft. Success moves on to the
 * next pending draft or, when none remain, ends the batch and reports this last draft; failure
 * ends the batch at once and leaves the remaining pending drafts unprocessed.
 */
package app.draft.sync;

import app.util.AppUtils;
import app.file.FileUtils;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.draft.model.DraftTable;

public class DraftCloudCallback implements ResultCallback {
    public final DraftCloudSync manager;
    public final DraftTable table;

    public DraftCloudCallback(DraftCloudSync manager, DraftTable table) {
        this.manager = manager;
        this.table = table;
    }

    @Override
    public void onFailure(Object tag, String message) {
        DraftCloudSync.setRunning(false);
        table.setCloudDraftUri("");
        FileUtils.notifyResult(DraftCloudSync.getCallback(manager), table);
    }

    @Override
    public void onSuccess(Object tag, String content) {
        //云端上传成功，处理下一个或结束
        if (!AppUtils.isCollectionEmpty(DraftCloudSync.getPendingDrafts(manager))) {
            // startUploadDraft runs saveDraft, so the next draft restarts the whole check, upload
            // and record chain.
            DraftCloudSync.startUploadDraft(manager, (DraftTable) DraftCloudSync.getPendingDrafts(manager).remove(0));
        } else {
            DraftCloudSync.setRunning(false);
            FileUtils.notifyResult(DraftCloudSync.getCallback(manager), table);
        }
    }
}
