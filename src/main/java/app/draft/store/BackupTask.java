/*
 * Runnable that passes its backup manager to DraftBackupManager.releaseManager when run, so the
 * release can be posted to any executor or handler.
 */
package app.draft.store;

import com.lanberix.openglnew.draft.manager.DraftBackupManager;

/**
 * 备份管理器任务
 */

public class BackupTask implements Runnable {
    public final DraftBackupManager manager;

    public BackupTask(DraftBackupManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        DraftBackupManager.releaseManager(manager);
    }
}
