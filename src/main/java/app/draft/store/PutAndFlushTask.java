/*
 * Background step that writes a draft title under the given key into the repository's local store,
 * flushes that store, then notifies the callback with a null result.
 */
package app.draft.store;

import app.file.FileUtils;

import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;

/**
 * 更新并提交
 */

public class PutAndFlushTask implements Runnable {
    public final DraftRepository store;
    public final String key;
    public final String value;
    public final IFileOperateCallback callback;

    public PutAndFlushTask(DraftRepository store, String key, String value, IFileOperateCallback callback) {
        this.store = store;
        this.key = key;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public void run() {
        DraftRepository.localStoreOf(store).setDraftTitle(key, value);
        // The flush runs before the notification, so a listener reading the store afterwards finds
        // the title already flushed.
        DraftRepository.localStoreOf(store).flush();
        FileUtils.notifyResult(callback, null);
    }
}
