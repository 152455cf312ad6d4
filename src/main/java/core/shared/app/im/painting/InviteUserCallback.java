/*
 * Reports the result of inviting users to the group painting group. Both outcomes become one text
 * that report logs under the GroupPainting tag and then shows as a short toast on the UI thread.
 */
package core.shared.app.im.painting;

import android.util.Log;
import android.widget.Toast;

import com.lanberix.huabar.tim.uikitex.GroupPaintingActivity;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

/**
 * Result of inviting users to the trial group. The outcome is shown as a toast (and logged).
 */
public class InviteUserCallback implements V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> {
    private static final String TAG = "GroupPainting";
    public final GroupPaintingActivity activity;

    public InviteUserCallback(GroupPaintingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<V2TIMGroupMemberOperationResult> results) {
        // Counts every result entry that came back, whatever each entry's own outcome; a null list
        // counts as 0, e.g. three entries give "InviteUserCallback ok: 3 invited".
        report("InviteUserCallback ok" + ": " + (results == null ? 0 : results.size()) + " invited");
    }

    @Override
    public void onError(int code, String desc) {
        report("InviteUserCallback failed: " + code + " " + desc);
    }

    /**
     * Logs first on the calling thread, then posts the toast to the UI thread.
     */
    private void report(final String text) {
        Log.i(TAG, text);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
