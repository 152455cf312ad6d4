/*
 * Filename filter used by DraftNameListener to list existing drafts when a new name must not
 * clash.
 */
package app.note.write;

import java.io.File;
import java.io.FilenameFilter;

public class DraftFileFilter implements FilenameFilter {
    public final DraftNameListener dialogConfirmListener;

    public DraftFileFilter(DraftNameListener dialogConfirmListener) {
        this.dialogConfirmListener = dialogConfirmListener;
    }

    @Override
    public boolean accept(File dir, String filename) {
        // Case-sensitive suffix match; the dir argument is ignored.
        return filename.endsWith(".du");
    }
}
