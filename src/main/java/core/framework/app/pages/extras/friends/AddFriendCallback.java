/*
 * Handles the IM SDK's answer to a friend request for the add screen. Both callbacks post their
 * work to the UI thread with runOnUiThread before touching the activity. Success shows the
 * service's result info, or a fallback text when that is empty, and finishes the activity only
 * when the result code equals RESULT_OK; an error just shows its code and description.
 */
package core.framework.app.pages.extras.friends;

import android.text.TextUtils;
import android.widget.Toast;

import com.lanberix.huabar.tim.uikitex.menu.AddMoreActivity;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;

/**
 * Result of a friend request: the service's answer is shown; a request that went through closes
 * the screen.
 */
public class AddFriendCallback implements V2TIMValueCallback<V2TIMFriendOperationResult> {
    /** Result code of a request that went through. */
    public static final int RESULT_OK = 0;

    public final AddMoreActivity activity;

    public AddFriendCallback(AddMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final V2TIMFriendOperationResult result) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String info = result == null ? null : result.getResultInfo();
                // A null result counts as not ok, so the screen stays open.
                boolean ok = result != null && result.getResultCode() == RESULT_OK;
                // With empty info, code 0 shows "OK" and any other code shows "Failed"; non-empty
                // info is always shown as it is.
                Toast.makeText(activity, TextUtils.isEmpty(info) ? (ok ? "OK" : "Failed") : info, Toast.LENGTH_SHORT).show();
                if (ok) {
                    activity.finish();
                }
            }
        });
    }

    @Override
    public void onError(final int code, final String desc) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "Error " + code + ": " + desc, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
