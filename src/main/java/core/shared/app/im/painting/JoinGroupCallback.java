/*
 * Reports the result of joining the group painting group. Success and error, the latter with code
 * and description, become one text that report logs under the GroupPainting tag and then shows as
 * a short toast on the UI thread.
 */
package core.shared.app.im.painting;

import android.util.Log;
import android.widget.Toast;

import com.lanberix.huabar.tim.uikitex.GroupPaintingActivity;
import com.tencent.imsdk.v2.V2TIMCallback;

/**
 * Result of joining the trial group. The outcome is shown as a toast (and logged).
 */
public class JoinGroupCallback implements V2TIMCallback {
    private static final String TAG = "GroupPainting";
    public final GroupPaintingActivity activity;

    public JoinGroupCallback(GroupPaintingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        report("JoinGroupCallback ok" + "");
    }

    @Override
    public void onError(int code, String desc) {
        report("JoinGroupCallback failed: " + code + " " + desc);
    }

    /**
     * The text is logged immediately; the toast is posted through runOnUiThread because it needs
     * the UI thread.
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
