/*
 * Reports the result of sending a message to the group painting group. Success and error, the
 * latter with code and description, become one text that report logs under the GroupPainting tag
 * and then shows as a short toast on the UI thread.
 */
package core.shared.app.im.painting;

import android.util.Log;
import android.widget.Toast;

import com.lanberix.huabar.tim.uikitex.GroupPaintingActivity;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

/**
 * Result of sending a text message to the trial group. The outcome is shown as a toast (and logged).
 */
public class SendGroupMessageCallback implements V2TIMValueCallback<V2TIMMessage> {
    private static final String TAG = "GroupPainting";
    public final GroupPaintingActivity activity;

    public SendGroupMessageCallback(GroupPaintingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(V2TIMMessage message) {
        // The sent message itself is not used; only the fact of success is reported.
        report("SendGroupMessageCallback ok" + "");
    }

    @Override
    public void onError(int code, String desc) {
        report("SendGroupMessageCallback failed: " + code + " " + desc);
    }

    /**
     * Logs on the calling thread, then posts the toast to the UI thread.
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
