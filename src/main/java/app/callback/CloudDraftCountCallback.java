/*
 * Result callback for the cloud draft count. On success it copies the server's num and capacity
 * into DraftActivity's static fields. It then asks the fragment's host activity to update its
 * count display, using the local draft list size and the current position. Failures are ignored.
 */
package app.callback;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.DraftActivity;
import com.lanberix.huabar.ui.DraftFragment;

import java.util.HashMap;

public class CloudDraftCountCallback implements ResultCallback {
    public final DraftFragment fragment;

    public CloudDraftCountCallback(DraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object data, String message) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object data, String message) {
        if (data != null && data instanceof HashMap<?, ?>) {
            HashMap<String, Object> result = (HashMap<String, Object>) data;
            // Both values are unboxed with an int cast, so a missing key or a non-Integer value
            // throws here.
            DraftActivity.sCloudDraftCount = (int) result.get("num");
            DraftActivity.sCloudDraftCapacity = (int) result.get("capacity");
            if (fragment.rootActivity != null) {
                // A null or empty draftList counts as 0 instead of calling size().
                int allNum = AppHelper.isListEmpty(fragment.draftList) ? 0 : fragment.draftList.size();
                fragment.rootActivity.setNetNumInfo(allNum, fragment.mCurrentPosition);
            }
        }
    }
}
