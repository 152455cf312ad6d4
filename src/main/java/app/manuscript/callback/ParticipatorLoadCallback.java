/*
 * Appends a page of participators from the server to the detail activity's list and tells
 * whichever adapter displays them which range was added. Success and failure both clear
 * isFooterLoading and end the swipe layout's state, unless the activity is already destroyed, so
 * that another page can be requested.
 */
package app.manuscript.callback;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.manuscript.activity.EnterprisePlanningDetailActivity1;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class ParticipatorLoadCallback implements ResultCallback {

    public final EnterprisePlanningDetailActivity1 activity;

    public ParticipatorLoadCallback(EnterprisePlanningDetailActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, String status) {
        if (activity.isDestroyed) {
            return;
        }
        // A null or empty page changes no data but still falls through to clear the loading flag.
        if (data != null) {
            List list = (ArrayList) data;
            if (!AppHelper.isListEmpty(list)) {
                activity.mParticipatorList.addAll(list);
                // The insert position is the size before the append, e.g. 8 existing plus 4 new
                // gives 12 - 4 = 8.
                int insertPos = activity.mParticipatorList.size() - list.size();
                // The footer adapter takes precedence when set; otherwise the wrapper is notified.
                if (activity.mFooterAdapter != null) {
                    // Clamped so that a negative start index is never passed to the adapter.
                    activity.mFooterAdapter.notifyItemRangeInserted(insertPos >= 0 ? insertPos : 0, list.size());
                } else {
                    activity.mParticipatorWrapper.notifyItemRangeInserted(insertPos >= 0 ? insertPos : 0, list.size());
                }
            }
        }
        activity.isFooterLoading = false;
        activity.finishSwipe(activity.mSwipeLayout);
    }

    @Override
    public void onFailure(Object data, String status) {
        if (activity.isDestroyed) {
            return;
        }
        activity.isFooterLoading = false;
        activity.finishSwipe(activity.mSwipeLayout);
    }
}
