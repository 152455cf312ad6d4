/*
 * Handles the IM SDK's answer to a group join request from the add screen: success finishes the
 * activity and an error shows a toast with its code and description. Both are posted to the UI
 * thread through runOnUiThread before they touch the activity.
 */
package core.framework.app.pages.extras.friends;

import android.widget.Toast;

import com.lanberix.huabar.tim.uikitex.menu.AddMoreActivity;
import com.tencent.imsdk.v2.V2TIMCallback;

/**
 * Result of a group join request: success closes the screen, an error is shown.
 */
public class JoinGroupCallback implements V2TIMCallback {
    public final AddMoreActivity activity;

    public JoinGroupCallback(AddMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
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
