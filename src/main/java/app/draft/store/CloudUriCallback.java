/*
 * Turns a draft file-operation result into a ResultCallback outcome. A DraftTable with a non-empty
 * cloud draft URI is passed on as success with an empty message. A null table or an empty URI
 * reports failure with two empty strings.
 */
package app.draft.store;

import android.text.TextUtils;

import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.draft.manager.DraftBackupManager;
import com.lanberix.openglnew.draft.model.DraftTable;

/**
 * cloud draft uri callback
 */

public class CloudUriCallback implements IFileOperateCallback<DraftTable> {
    public final DraftBackupManager manager;
    public final ResultCallback callback;

    public CloudUriCallback(DraftBackupManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFileOperateResult(DraftTable result) {
        // With no callback there is nobody to tell, so the result is dropped.
        if (callback == null) {
            return;
        }

        if (result == null
                || TextUtils.isEmpty(result.getCloudDraftUri())) {
            callback.onFailure("", "");
            return;
        }
        callback.onSuccess(result, "");
    }
}
