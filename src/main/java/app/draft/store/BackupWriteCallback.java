package app.draft.store;

import app.util.AppLogger;

import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;

/**
 * Callback for backup write operations.
 * Logs the result of writing the draft backup.
 */
public class BackupWriteCallback implements IFileOperateCallback<Boolean> {

    private final DraftStore cache;

    public BackupWriteCallback(DraftStore cache) {
        this.cache = cache;
    }

    @Override
    public void onFileOperateResult(Boolean result) {
        // The result is only logged. A failed write is not retried and does not affect loading.
        AppLogger.logInfo(DraftItem.TAG, "writeXuanzhuBackup result: " + result);
    }
}
