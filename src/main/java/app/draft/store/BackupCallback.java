/*
 * Handles the outcome of reading a saved draft backup for one DraftCache. A backup for the cache's
 * user and note style has its tables filtered and applied. An absent, foreign or empty backup
 * either restarts loading with triggerLoad or ends the load through markSucceeded,
 * ensureTableSetOf and release.
 */
package app.draft.store;

import android.text.TextUtils;

import app.util.AppUtils;

import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;
import com.lanberix.openglnew.draft.model.DraftBackup;
import com.lanberix.openglnew.draft.model.DraftTable;

import java.io.Serializable;
import java.util.LinkedHashSet;

public class BackupCallback implements IFileOperateCallback<Serializable> {
    public final DraftCache store;

    public BackupCallback(DraftCache store) {
        this.store = store;
    }

    @Override
    public void onFileOperateResult(Serializable result) {
        // A result that arrives after the cache is already loaded is ignored.
        if (store.isLoaded()) {
            return;
        }

        // Any other result type, null included, falls back to triggerLoad.
        if (!(result instanceof DraftBackup)) {
            DraftCache.triggerLoad(store);
        } else {
            DraftBackup backup = (DraftBackup) result;
            // A backup of another user or another note style is not used
            if (!TextUtils.equals(store.convertedName, backup.getUserJid())) {
                store.markSucceeded();
                DraftCache.ensureTableSetOf(store);
                store.release();
            } else if (backup.getNoteStyle() != store.type) {
                store.markSucceeded();
                DraftCache.ensureTableSetOf(store);
                store.release();
            } else {
                LinkedHashSet<DraftTable> tables = DraftCache.filterTablesOf(store, backup.getBackupSet());
                // An empty filtered set also falls back to triggerLoad instead of applying
                // nothing.
                if (AppUtils.isCollectionEmpty(tables)) {
                    DraftCache.triggerLoad(store);
                } else {
                    DraftCache.applyTablesOf(store, tables);
                }
            }
        }
    }
}
