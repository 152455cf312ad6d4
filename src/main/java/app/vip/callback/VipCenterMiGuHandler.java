/*
 * Parses a JSON string carried in a Message and copies each recognised key that is present into
 * the activity's miGuInfo, then uploads the webId held there. Absent keys leave their miGuInfo
 * fields untouched, so earlier values can survive into later uploads. A null or empty payload, or
 * malformed JSON, leaves miGuInfo unchanged and skips the upload.
 */
package app.vip.callback;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.main.vip.activity.VIPCenterActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class VipCenterMiGuHandler extends Handler {

    private final VIPCenterActivity activity;

    public VipCenterMiGuHandler(VIPCenterActivity context) {
        this.activity = context;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.obj != null) {
            final String result = msg.obj.toString();
            Log.i(((BaseActivity) activity).TAG, "------->result:" + result);
            if (!AppHelper.isEmpty(result)) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.has("spCode")) {
                        activity.miGuInfo.spCode = obj.getString("spCode");
                    }
                    if (obj.has("channelCode")) {
                        activity.miGuInfo.channelCode = obj.getString("channelCode");
                    }
                    if (obj.has("productDescribe")) {
                        activity.miGuInfo.productDescribe = obj.getString("productDescribe");
                    }
                    if (obj.has("webId")) {
                        activity.miGuInfo.webId = obj.getString("webId");
                    }

                    // Because monthStatus is read with getInt, a non-numeric value throws
                    // JSONException and aborts the remaining keys and the upload.
                    if (obj.has("monthStatus")) {
                        activity.miGuInfo.monthStatus = obj.getInt("monthStatus");
                    }
                    if (obj.has("serviceID")) {
                        activity.miGuInfo.serviceId = obj.getString("serviceID");
                    }
                    // The upload is reached whether or not this JSON contained webId; without that
                    // key the previously stored value is sent.
                    activity.uploadWebId(activity.miGuInfo.webId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
