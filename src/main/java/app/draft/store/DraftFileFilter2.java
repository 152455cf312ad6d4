/*
 * Accepts, as a FilenameFilter for the draft directory scan, only file names that end in ".du".
 */
package app.draft.store;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * File filter for draft files.
 * Accepts files with ".du" extension.
 */
public class DraftFileFilter2 implements FilenameFilter {

    private final DraftCache cache;

    public DraftFileFilter2(DraftCache cache) {
        this.cache = cache;
    }

    @Override
    public boolean accept(File dir, String filename) {
        // Null or empty names are rejected first, so the suffix test never receives null.
        if (TextUtils.isEmpty(filename)) {
            return false;
        }
        return filename.endsWith(".du");
    }
}
