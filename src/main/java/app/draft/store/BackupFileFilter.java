/*
 * Accepts, as a FilenameFilter for directory listings, only file names that end in ".du".
 */
package app.draft.store;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * File filter for draft files.
 * Accepts files with ".du" extension.
 */
public class BackupFileFilter implements FilenameFilter {

    private final DraftStore cache;

    public BackupFileFilter(DraftStore cache) {
        this.cache = cache;
    }

    @Override
    public boolean accept(File dir, String filename) {
        // Null or empty names are rejected before the suffix test, so endsWith is never called on
        // null.
        if (TextUtils.isEmpty(filename)) {
            return false;
        }
        return filename.endsWith(".du");
    }
}
