package app.callback;

import com.lanberix.huabar.ui.DraftFragment;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the draft files newest first by their last change time.
 */
public class DraftFileTimeComparator implements Comparator<File> {
    public final DraftFragment fragment;

    public DraftFileTimeComparator(DraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(File first, File second) {
        long diff = second.lastModified() - first.lastModified();
        return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
    }
}
