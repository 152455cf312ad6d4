/*
 * Takes a JSON string from a Message and copies whichever known keys are present into the
 * activity's mMiGuInfo, then asks the activity to upload the resulting webId. A key missing from
 * the JSON leaves its mMiGuInfo field at its earlier value, so values can carry over from a
 * previous message. A null, empty or unparsable payload changes nothing and skips the upload.
 */
package app.vip.callback;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.main.vip.activity.MemberCenterActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberCenterMiGuHandler extends Handler {

    private final MemberCenterActivity activity;

    public MemberCenterMiGuHandler(MemberCenterActivity context) {
        this.activity = context;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj != null) {
            final String result = msg.obj.toString();
            Log.i(((BaseActivity) activity).TAG, "------->result:" + result);
            if (!AppHelper.isEmpty(result)) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.has("spCode")) {
                        activity.mMiGuInfo.spCode = obj.getString("spCode");
                    }
                    if (obj.has("channelCode")) {
                        activity.mMiGuInfo.channelCode = obj.getString("channelCode");
                    }
                    if (obj.has("productDescribe")) {
                        activity.mMiGuInfo.productDescribe = obj.getString("productDescribe");
                    }
                    if (obj.has("webId")) {
                        activity.mMiGuInfo.webId = obj.getString("webId");
                    }

                    // monthStatus is read as an int, so a non-numeric value throws JSONException,
                    // and the keys after it and the upload are then skipped.
                    if (obj.has("monthStatus")) {
                        activity.mMiGuInfo.monthStatus = obj.getInt("monthStatus");
                    }
                    if (obj.has("serviceID")) {
                        activity.mMiGuInfo.serviceId = obj.getString("serviceID");
                    }
                    // This runs even when the JSON had no webId, in which case the value already
                    // held in mMiGuInfo is uploaded.
                    activity.uploadWebId(activity.mMiGuInfo.webId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
