package app.draft.store;

import app.util.AppLogger;

import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;

/**
 * Callback for local table write operations.
 * Logs the result of writing the draft tables to local storage.
 */
public class LocalTableWriteCallback implements IFileOperateCallback<Boolean> {

    private final DraftCache cache;

    public LocalTableWriteCallback(DraftCache cache) {
        this.cache = cache;
    }

    @Override
    public void onFileOperateResult(Boolean result) {
        // The result is only logged. A failed write is not retried and does not change the load
        // state.
        AppLogger.logInfo(DraftCache.getTag(), "write local table result: " + result);
    }
}
