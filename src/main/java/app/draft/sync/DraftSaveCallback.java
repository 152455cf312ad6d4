/*
 * Receives the result of the draft check that opens each draft's cloud sync: a passing check moves
 * on to uploading the draft's files, while a failing one ends the whole batch and reports this
 * draft to the listener.
 */
package app.draft.sync;

import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;
import com.lanberix.openglnew.draft.model.DraftTable;

import app.file.FileUtils;

public class DraftSaveCallback implements IFileOperateCallback<Boolean> {
    public final DraftTable table;
    public final DraftCloudSync manager;

    public DraftSaveCallback(DraftCloudSync manager, DraftTable table) {
        this.manager = manager;
        this.table = table;
    }

    @Override
    public void onFileOperateResult(Boolean successful) {
        if (successful) {
            DraftCloudSync.startUploadFiles(manager, table);
        } else {
            DraftCloudSync.setRunning(false);
            table.setCloudDraftUri("");
            FileUtils.notifyResult(DraftCloudSync.getCallback(manager), table);
        }
    }
}
