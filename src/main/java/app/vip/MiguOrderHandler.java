/*
 * Handler that parses a JSON order reply into the activity's shared miGuInfo and then uploads its
 * webId. A null message, or one whose text is blank, is ignored. It only logs the raw text using
 * the activity's TAG. Each known key is copied only when it is present.
 */
package app.vip;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.main.vip.VIPCenterActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MiguOrderHandler extends Handler {
    public final VIPCenterActivity activity;

    public MiguOrderHandler(VIPCenterActivity activity) {
        this.activity = activity;
    }

    @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Object obj = msg.obj;
        if (obj != null) {
            String json = obj.toString();
            Log.i(((BaseActivity) activity).TAG, "------->result:" + json);
            // Blank text is skipped before JSON parsing, so no empty object is built.
            if (!AppHelper.isBlank(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing key keeps whatever value miGuInfo already held from an earlier
                    // reply.
                    if (jsonObject.has("spCode")) {
                        activity.miGuInfo.spCode = jsonObject.getString("spCode");
                    }
                    if (jsonObject.has("channelCode")) {
                        activity.miGuInfo.channelCode = jsonObject.getString("channelCode");
                    }
                    if (jsonObject.has("productDescribe")) {
                        activity.miGuInfo.productDescribe = jsonObject.getString("productDescribe");
                    }
                    if (jsonObject.has("webId")) {
                        activity.miGuInfo.webId = jsonObject.getString("webId");
                    }
                    if (jsonObject.has("monthStatus")) {
                        activity.miGuInfo.monthStatus = jsonObject.getInt("monthStatus");
                    }
                    // The reply key is spelled "serviceID" and is stored in the serviceId field.
                    if (jsonObject.has("serviceID")) {
                        activity.miGuInfo.serviceId = jsonObject.getString("serviceID");
                    }
                    // Runs even if the reply had no webId, in which case the previous value is
                    // uploaded.
                    activity.uploadWebId(activity.miGuInfo.webId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
