package app.draft.store;

import com.lanberix.openglnew.draft.model.DraftTable;

import java.util.LinkedHashSet;

/**
 * Task for initializing draft items.
 */
public class DraftInitTask implements Runnable {

    private final DraftCache cache;

    public DraftInitTask(DraftCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        // Skip when the load already finished, so a slower scan never replaces tables that were
        // set first.
        if (cache.isLoaded()) {
            return;
        }

        // Read draft tables from the draft files
        LinkedHashSet<DraftTable> loadedTables = DraftCache.readTablesOf(cache);

        // Null means the folder is missing or has no ".du" files. The else branch still leaves a
        // non-null set.
        if (loadedTables != null) {
            // The swap happens under the shared lock, so readers that iterate tables while holding
            // it never see the set change mid-loop.
            synchronized (DraftCache.getLock()) {
                DraftCache.replaceTables(cache, loadedTables);
            }
        } else {
            DraftCache.ensureTableSetOf(cache);
        }

        // Backup tables
        DraftCache.backupTablesOf(cache);

        // Mark as succeeded and release
        cache.markSucceeded();
        cache.release();
    }
}
