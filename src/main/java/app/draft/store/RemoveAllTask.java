/*
 * Removes a batch of draft paths through DraftRepository.removeDraft and stops at the first
 * removal that fails. It then flushes both the local and the manuscript store and reports the last
 * removal's result as a Boolean.
 */
package app.draft.store;

import android.text.TextUtils;

import app.file.FileUtils;

import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;

import java.util.List;

/**
 * 移除草稿
 */

public class RemoveAllTask implements Runnable {
    public final DraftRepository store;
    public final List paths;
    public final IFileOperateCallback callback;

    public RemoveAllTask(DraftRepository store, List paths, IFileOperateCallback callback) {
        this.store = store;
        this.paths = paths;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Stays false for an empty list, or one holding only empty paths, since no removal runs.
        boolean result = false;
        for (Object path : paths) {
            // Elements are cast to String, so the list must hold only Strings.
            if (TextUtils.isEmpty((String) path)) {
                continue;
            }
            result = DraftRepository.removeDraft(store, (String) path);
            if (!result) {
                break;
            }
        }
        // Both stores are flushed even after a failed removal, so removals made before it are
        // still written out.
        DraftRepository.localStoreOf(store).flush();
        DraftRepository.manuscriptStoreOf(store).flush();
        FileUtils.notifyResult(callback, Boolean.valueOf(result));
    }
}
