/*
 * Idle-queue hook that gives the held backup manager to DraftBackupManager.releaseManager once the
 * message queue has no work left.
 */
package app.draft.store;

import android.os.MessageQueue;

import com.lanberix.openglnew.draft.manager.DraftBackupManager;

/**
 * 空闲时执行的handler
 */

public class BackupIdleHandler implements MessageQueue.IdleHandler {
    public final DraftBackupManager manager;

    public BackupIdleHandler(DraftBackupManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean queueIdle() {
        DraftBackupManager.releaseManager(manager);
        // Returning false makes MessageQueue drop this handler, so the release runs on the first
        // idle pass only.
        return false;
    }
}
