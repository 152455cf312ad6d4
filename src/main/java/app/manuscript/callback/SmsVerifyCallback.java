/*
 * Handles the reply to the SMS verification sent from PainterSmsInputActivity. The JSONObject tag
 * supplies resultcode and msg. On "1" the callback releases the activity's smsManager, stores
 * user_painter_type = "noaccess" and makes the create-service view clickable again. It then opens
 * EditPlanningInfoActivity for a result when calledFrom is "EnterprisePlanningDetailActivity1".
 * Otherwise it opens CommonPainterActivity and finishes this screen. Failures show the server
 * message or a retry toast.
 */
package app.manuscript.callback;

import android.content.Intent;
import android.content.SharedPreferences;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.CommonPainterActivity;
import com.lanberix.huabar.new_version.manuscript.activity.EditPlanningInfoActivity;
import com.lanberix.huabar.new_version.manuscript.activity.PainterSmsInputActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import static app.util.UiUtils.showShortToastRes;
import static app.util.UiUtils.showToast;
import static app.util2.StringUtil.isBlank;

public class SmsVerifyCallback implements ResultCallback {
    public final PainterSmsInputActivity activity;

    public SmsVerifyCallback(PainterSmsInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object tag, String error) {
        if (!activity.isDestroyed) {
            showShortToastRes(R.string.please_ensure_network_connection);
        }
    }

    @Override
    public void onSuccess(Object tag, String result) {
        if (activity.isDestroyed) {
            return;
        }
        if (tag != null && tag instanceof JSONObject) {
            JSONObject json = (JSONObject) tag;
            // Defaulting to "2" instead of null means a missing key counts as failure, and
            // resultcode.equals below cannot throw.
            String resultcode ="2";
            String msg = "";
            try {
                if (json.has("resultcode")) {
                    resultcode = json.getString("resultcode");
                }
                if (json.has("msg")) {
                    msg = json.getString("msg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (resultcode.equals("1")) {
                activity.smsManager.release();
                if (!isBlank(msg)) {
                    showToast(msg);
                }
                SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                editor.putString("user_painter_type", "noaccess");
                // apply writes to disk in the background, but the new value can be read from
                // memory at once.
                editor.apply();

                activity.mTvCreateService.setClickable(true);

                if (!isBlank(activity.calledFrom) && activity.calledFrom.equals("EnterprisePlanningDetailActivity1")) {
                    Intent intent = new Intent(activity, EditPlanningInfoActivity.class);
                    // The price extras are copied from this activity's own intent, and each falls
                    // back to 10 when it is missing.
                    intent.putExtra("minPrice", activity.getIntent().getFloatExtra("minPrice",10));
                    intent.putExtra("maxPrice", activity.getIntent().getFloatExtra("maxPrice",10));
                    intent.putExtra("demandPrice", activity.getIntent().getFloatExtra("demandPrice",10));
                    intent.putExtra("keyEid", activity.getIntent().getStringExtra("keyEid"));
                    // This branch keeps the activity open, so the edit screen's result comes back
                    // to it with request code 1.
                    activity.startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(activity, CommonPainterActivity.class);
                    intent.putExtra("key", true);
                    activity.startActivity(intent);
                    activity.finish();
                }
            } else {
                if (!isBlank(msg)) {
                    showToast(msg);
                } else {
                    showShortToastRes(R.string.data_wrong_retry);
                }
            }
        } else {
            showShortToastRes(R.string.data_wrong_retry);
        }
    }
}
