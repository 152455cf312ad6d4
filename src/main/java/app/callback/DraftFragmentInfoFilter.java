/*
 * Filename filter that accepts only names ending in .info, compared case-sensitively. The
 * directory argument and the stored fragment are not used.
 */
package app.callback;

import com.lanberix.huabar.ui.DraftFragment;

import java.io.File;
import java.io.FilenameFilter;

public class DraftFragmentInfoFilter implements FilenameFilter {
    public final DraftFragment fragment;

    public DraftFragmentInfoFilter(DraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean accept(File file, String filename) {
        return filename.endsWith(".info");
    }

}
