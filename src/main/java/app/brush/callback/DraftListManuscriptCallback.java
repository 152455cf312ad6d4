/*
 * Passes a manuscript data notice to the activity only when the data is not empty. Empty notices
 * return first, so setViewWithManuscriptData is only ever called with false.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.DraftListActivity;
import com.lanberix.openglnew.draft.manager.ManuscriptDraftManager;

public class DraftListManuscriptCallback implements ManuscriptDraftManager.ManuscriptDataCallback {

    public final DraftListActivity activity;

    public DraftListManuscriptCallback(DraftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onManuscriptData(boolean isEmpty) {
        if (isEmpty) {
            return;
        }
        activity.setViewWithManuscriptData(isEmpty);
    }
}
