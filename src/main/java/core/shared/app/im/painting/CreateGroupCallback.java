/*
 * Reports the result of creating a group for the group painting screen. Success, with the new
 * group id, and error, with code and description, both become one text that report logs under the
 * GroupPainting tag and then shows as a short toast on the UI thread.
 */
package core.shared.app.im.painting;

import android.util.Log;
import android.widget.Toast;

import com.lanberix.huabar.tim.uikitex.GroupPaintingActivity;
import com.tencent.imsdk.v2.V2TIMValueCallback;

/**
 * Result of creating the trial group. The outcome is shown as a toast (and logged).
 */
public class CreateGroupCallback implements V2TIMValueCallback<String> {
    private static final String TAG = "GroupPainting";
    public final GroupPaintingActivity activity;

    public CreateGroupCallback(GroupPaintingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String groupId) {
        report("CreateGroupCallback ok" + ": " + groupId);
    }

    @Override
    public void onError(int code, String desc) {
        report("CreateGroupCallback failed: " + code + " " + desc);
    }

    private void report(final String text) {
        // Logged at once on the calling thread; only the toast waits for the UI thread.
        Log.i(TAG, text);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
