/*
 * Orders drafts newest first by save time and puts null entries ahead of all non-null ones.
 */
package app.draft.store;

import com.lanberix.openglnew.draft.model.DraftTable;

import java.util.Comparator;

/**
 * save time desc comparator
 */

public class SaveTimeComparator implements Comparator<DraftTable> {
    public final DraftRepository store;

    public SaveTimeComparator(DraftRepository store) {
        this.store = store;
    }

    @Override
    public int compare(DraftTable d1, DraftTable d2) {
        if (d1 == null && d2 == null) {
            return 0;
        } else if (d1 == null) {
            return -1;
        } else if (d2 == null) {
            return 1;
        } else if (d1.getSaveTime() == d2.getSaveTime()) {
            return 0;
        } else if (d1.getSaveTime() > d2.getSaveTime()) {
            return -1;
        } else {
            return 1;
        }
    }
}
