/*
 * Filename filter that accepts names ending in ".du". NoteTitleListener uses it to list existing
 * drafts; the match is case-sensitive, so ".DU" is rejected.
 */
package app.callback;

import java.io.File;
import java.io.FilenameFilter;

public class DraftFileFilter implements FilenameFilter{

    public final NoteTitleListener listener;

    public DraftFileFilter(NoteTitleListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(".du") ;
    }
}
