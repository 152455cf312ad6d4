/*
 * Accepts names ending in .du unless one equals the path that store.toDuPath gives for an excluded
 * draft's name.
 */
package app.draft.store;

import android.text.TextUtils;

import com.lanberix.openglnew.draft.model.DraftTable;

import java.io.File;
import java.io.FilenameFilter;
import java.util.LinkedHashSet;

public class DraftFileFilter implements FilenameFilter {
    public final DraftCache store;
    public final LinkedHashSet<DraftTable> excludedDrafts;

    public DraftFileFilter(DraftCache store, LinkedHashSet<DraftTable> excludedDrafts) {
        this.store = store;
        this.excludedDrafts = excludedDrafts;
    }

    @Override
    public boolean accept(File dir, String filename) {
        if (TextUtils.isEmpty(filename) || !filename.endsWith(".du")) {
            return false;
        }

        for (DraftTable table : excludedDrafts) {
            // Null tables are skipped. The comparison is an exact string match against the name
            // given to accept, which is the file's name without its directory.
            if (table != null && TextUtils.equals(store.toDuPath(table.getDraftName()), filename)) {
                return false;
            }
        }

        return true;
    }
}
