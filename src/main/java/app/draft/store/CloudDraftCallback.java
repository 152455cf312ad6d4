/*
 * Callback for a cloud draft query that records the outcome on its CloudDraftManager. A failure,
 * or a payload that is not a map, marks the manager failed. A map payload marks it succeeded and
 * copies two numbers into it. Each of these paths calls notifyLimitCallbacks only after the state
 * is set, so listeners read the new values.
 */
package app.draft.store;

import app.util.AppLogger;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.draft.manager.CloudDraftManager;

import java.util.HashMap;

/**
 * cloud draft callback
 */

public class CloudDraftCallback implements ResultCallback {
    public final CloudDraftManager manager;

    public CloudDraftCallback(CloudDraftManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(Object value1, String value2) {
        manager.markFailed();
        CloudDraftManager.notifyLimitCallbacks(manager);
    }

    @Override
    public void onSuccess(Object value1, String value2) {
        // Any payload that is not a HashMap, null included, is treated exactly like onFailure.
        if (!(value1 instanceof HashMap)) {
            manager.markFailed();
            CloudDraftManager.notifyLimitCallbacks(manager);
            return;
        }

        manager.markSucceeded();
        HashMap map = (HashMap) value1;
        // The "num" entry is stored as the limit and "capacity" as the count; each must be a
        // non-null Integer, since the (int) cast unboxes it.
        CloudDraftManager.setDraftLimit(manager, (int) map.get("num"));
        CloudDraftManager.setDraftCount(manager, (int) map.get("capacity"));
        CloudDraftManager.notifyLimitCallbacks(manager);
        AppLogger.logError("isManuscriptDataEmpty", "sCloudDraftCount: " + CloudDraftManager.getDraftLimit(manager) + "/" + CloudDraftManager.getDraftCount(manager));
    }
}
