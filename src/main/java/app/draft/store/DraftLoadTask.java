package app.draft.store;

import java.util.LinkedHashSet;

/**
 * Task for loading and synchronizing draft data.
 */
public class DraftLoadTask implements Runnable {

    private final DraftStore cache;

    public DraftLoadTask(DraftStore cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        // Skip when the backup path already finished loading.
        if (cache.isLoaded()) {
            return;
        }

        // Scan for draft pairs
        LinkedHashSet scanned = DraftStore.scanOf(cache);

        // Null from the scan leaves an ensured set rather than null.
        if (scanned != null) {
            synchronized (DraftStore.getLock()) {
                DraftStore.setPairsOf(cache, scanned);
            }
        } else {
            DraftStore.ensureSetOf(cache);
        }

        // Sizes are refreshed before the backup is written and before loading is marked done.
        cache.refreshSizes(true);

        // Backup the loaded data
        DraftStore.backupOf(cache);

        // Mark as succeeded and release
        cache.markSucceeded();
        cache.release();
    }
}
