/*
 * Handles the result of an asynchronous read of a serialized draft backup for a DraftStore, and
 * decides whether to adopt the backup's pairs or fall back to a load. A result that is not a
 * DraftBackup, or whose pairs all fail filterPairsOf, triggers loadAsyncOf. A backup written for
 * another user or note style ends loading with ensureSetOf instead. A backup that matches has its
 * filtered pairs installed under the shared lock.
 */
package app.draft.store;

import android.text.TextUtils;

import app.util.AppLogger;
import app.util.AppUtils;

import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;
import com.lanberix.openglnew.draft.model.DraftBackup;

import java.io.Serializable;
import java.util.LinkedHashSet;

/**
 * Callback for reading backup data from local storage.
 * Handles loading cached draft data when available.
 */
public class BackupReadCallback implements IFileOperateCallback<Serializable> {

    private final DraftStore cache;

    public BackupReadCallback(DraftStore cache) {
        this.cache = cache;
    }

    @Override
    public void onFileOperateResult(Serializable result) {
        // A store that has already finished loading ignores a late read result.
        if (cache.isLoaded()) {
            return;
        }
        if (!(result instanceof DraftBackup)) {
            DraftStore.loadAsyncOf(cache);
            return;
        }
        DraftBackup backup = (DraftBackup) result;
        String backupUser = backup.getUserJid();
        String currentUser = cache.convertedName;
        // A user or note-style mismatch never adopts backup pairs and never rescans. The store is
        // marked succeeded and released with only ensureSetOf applied.
        if (!TextUtils.equals(currentUser, backupUser)) {
            cache.markSucceeded();
            DraftStore.ensureSetOf(cache);
            cache.release();
            return;
        }
        int backupType = backup.getNoteStyle();
        int cacheType = cache.type;
        if (backupType != cacheType) {
            cache.markSucceeded();
            DraftStore.ensureSetOf(cache);
            cache.release();
            return;
        }
        LinkedHashSet backupSet = backup.getBackupSet();
        LinkedHashSet filtered = DraftStore.filterPairsOf(cache, backupSet);
        if (AppUtils.isSetEmpty(filtered)) {
            DraftStore.loadAsyncOf(cache);
            return;
        }
        // The pair set, the size refresh and the success mark change together under the shared
        // lock, so readers never see new pairs on a store that is still loading.
        synchronized (DraftStore.getLock()) {
            DraftStore.setPairsOf(cache, filtered);
            cache.refreshSizes(true);
            cache.markSucceeded();
            cache.release();
        }
        AppLogger.logError("NAME_SYSTEM_BACKUP",
                "mDraftPairCache: " + DraftStore.getPairsOf(cache).size());
    }
}
