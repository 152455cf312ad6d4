/*
 * Forwards total and limit from CloudDraftManager to setCloudDraftCount unchanged, in the same way
 * as DraftListCloudLimitCallback.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.DraftListActivity;
import com.lanberix.openglnew.draft.manager.CloudDraftManager;

public class DraftListCloudLimitRefresher implements CloudDraftManager.CloudDraftLimitCallback {

    public final DraftListActivity activity;

    public DraftListCloudLimitRefresher(DraftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCloudDraftLimit(int total, int limit) {
        activity.setCloudDraftCount(total, limit);
    }
}
