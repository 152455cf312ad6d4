/*
 * Handles the server reply to turning the profile avatar frame on or off. The constructor captures
 * the requested state and frame id. A status of "1" writes that id into the user's extras, or an
 * empty id when the frame is disabled, and broadcasts a profile-modified intent. Every path past
 * the destroyed check clears activity.isUpdatingFace so another update can start. It also shows a
 * toast, taken from the reply's key field or from a default string.
 */
package app.callback;

import android.content.Intent;
import android.util.Log;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.UserExtras;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import java.util.Map;

public class FaceFrameUpdateCallback implements ResultCallback {
    public final PersonalInfoActivity activity;
    public final String frameEnabled;
    public final String frameId;

    public FaceFrameUpdateCallback(PersonalInfoActivity activity, String frameEnabled, String frameId) {
        this.activity = activity;
        this.frameEnabled = frameEnabled;
        this.frameId = frameId;
    }

    @Override
    public void onFailure(Object object, String message) {
        Log.i("testzh", "honor_iv updateFaceFrame onFailure : " + object.toString());
        // Returning here also leaves isUpdatingFace set, since the flag is only cleared past this
        // check.
        if (activity.isDestroyed) {
            return;
        }
        activity.isUpdatingFace = false;
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
    }

    @Override
    public void onSuccess(Object object, String message) {
        Log.i("testzh", "honor_iv updateFaceFrame onSuccess : " + object);
        if (activity.isDestroyed) {
            return;
        }
        // Any reply that is not a Map, including null, is treated as malformed data.
        if (object != null && object instanceof Map) {
            Map result = (Map) object;
            String msg = (String) result.get("key");
            Object status = result.get("status");
            // status is compared with the String "1", so a numeric 1 from the parser would take
            // the failure branch.
            if ("1".equals(status)) {
                if (AppHelper.isBlank(msg)) {
                    msg = UiUtils.getString2(R.string.change_avatar_success);
                }
                // Extras are created on demand so that setFrameId never runs on null.
                if (activity.info.getUserExtras() == null) {
                    activity.info.setUserExtras(new UserExtras());
                }
                // Only the exact string "1" enables the frame; for example, "0" or null stores an
                // empty frame id.
                if ("1".equals(frameEnabled)) {
                    activity.info.getUserExtras().setFrameId(frameId);
                } else {
                    activity.info.getUserExtras().setFrameId("");
                }
                activity.sendBroadcast(new Intent("com.lanberix.huabar.ui.EditInfoActivity.modifyprofile"));
            } else {
                if (AppHelper.isBlank(msg)) {
                    msg = UiUtils.getString2(R.string.operate_failed);
                }
            }
            UiUtils.showToast(msg);
        } else {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
        activity.isUpdatingFace = false;
    }
}
