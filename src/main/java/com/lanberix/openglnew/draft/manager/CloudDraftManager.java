/*
 * Fetches the user's cloud draft limit and current draft count with a getDraftNum request, then
 * hands both numbers to every callback queued while waiting. Callbacks are queued under the shared
 * static lock. Once a result has arrived, new callbacks are answered at once; otherwise a request
 * starts only when none is pending. The static accessors take the manager as an argument to read
 * or set its numbers and to trigger dispatch.
 */
package com.lanberix.openglnew.draft.manager;

import app.draft.store.CloudDraftCallback;
import app.draft.store.DraftItem;
import app.util2.AppHelper;
import app.net.request.HttpManager;
import app.util.AppUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class CloudDraftManager extends DraftItem {
    /**
     * Static, so one lock is shared by every instance: dispatching on one manager blocks queueing
     * on any other.
     */
    public static final Object lock = new Object();

    public int draftCount;
    public int draftLimit;
    public LinkedList<CloudDraftLimitCallback> pendingCallbacks;

    // 供请求回调访问
    public static int getDraftLimit(CloudDraftManager manager) {
        return manager.draftLimit;
    }

    public static int getDraftCount(CloudDraftManager manager) {
        return manager.draftCount;
    }

    public static void notifyLimitCallbacks(CloudDraftManager manager) {
        manager.dispatchLimitCallbacks();
    }

    public static int setDraftLimit(CloudDraftManager manager, int draftLimit) {
        // Returns the value it stored so the caller can use the assignment as an expression;
        // setDraftCount below does the same.
        manager.draftLimit = draftLimit;
        return draftLimit;
    }

    public static int setDraftCount(CloudDraftManager manager, int draftCount) {
        manager.draftCount = draftCount;
        return draftCount;
    }

    public void addLimitCallback(CloudDraftLimitCallback callback) {
        if (pendingCallbacks == null) {
            pendingCallbacks = new LinkedList<>();
        }
        // Only the add is locked; whether to dispatch now or send a request is decided afterwards
        // from the item's state.
        synchronized (lock) {
            pendingCallbacks.add(callback);
        }
        // If results already arrived, the new callback is answered right away with the stored
        // limit and count.
        if (isSucceeded()) {
            dispatchLimitCallbacks();
        } else if (!isPending()) {
            requestDraftCount();
        }
    }

    public final void dispatchLimitCallbacks() {
        if (AppUtils.isCollectionEmpty(pendingCallbacks)) {
            return;
        }
        synchronized (lock) {
            Iterator<CloudDraftLimitCallback> iterator = pendingCallbacks.iterator();
            while (iterator.hasNext()) {
                CloudDraftLimitCallback callback = iterator.next();
                if (callback != null) {
                    // Arguments are limit first, then count.
                    callback.onCloudDraftLimit(draftLimit, draftCount);
                }
            }
            // Clearing after delivery means each queued callback is called once; later callers
            // must queue again.
            pendingCallbacks.clear();
        }
    }

    // 执行请求
    @Override
    public void execute() {
        requestDraftCount();
    }

    public final void requestDraftCount() {
        reset();
        Map<String, String> map = new HashMap<>();
        map.put("reqtype", "getDraftNum");
        map.put("jid", AppHelper.appendAppFolder(draftName));
        // The response goes to a CloudDraftCallback bound to this manager.
        HttpManager.getInstance().getRankWithMap(new CloudDraftCallback(this), map);
    }

    public interface CloudDraftLimitCallback {
        void onCloudDraftLimit(int draftLimit, int draftCount);
    }
}
