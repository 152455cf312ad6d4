/*
 * Handles the reply to an add-remark request by reading "status" and "msg" into a map. On status
 * "1" it posts a TextPair of the remark target and text to the default EventBus. Success or
 * failure, it shows a toast through the main thread and passes the map with the request's
 * "loadType" to ApiClient.notifyResult. parse delegates to parseResult, which returns the raw
 * string.
 */
package app.net.request;

import app.apply.TextPair;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RemarkResultParser implements ParserJson {
    public final ApiClient helper;
    public final Map params;
    public final ResultCallback callback;

    public RemarkResultParser(ApiClient helper, Map params, ResultCallback callback) {
        this.helper = helper;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public Object parse(String result) {
        return parseResult(result);
    }

    public String parseResult(final String result) {
        // Stays null for a blank or non-JSON reply, and in that case the callback receives null
        // with no toast and no event.
        Map<String, String> datas = null;
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jobj = new JSONObject(result);
                datas = new LinkedHashMap<String, String>();
                // Status is compared as a string, so only the exact text "1" counts as success;
                // "0" is passed as the fallback.
                datas.put("status", ApiClient.getString(helper, jobj, "status", "0"));
                // The reply's "msg" is exposed under the map key "key".
                datas.put("key", ApiClient.getString(helper, jobj, "msg", ""));
                int remarkId;
                if ("1".equals(datas.get("status"))) {
                    TextPair textPair = new TextPair();
                    // params must be non-null and hold "remarkjid", "remark" and "loadType" as
                    // Strings or null; any other type makes these casts throw.
                    textPair.first = (String) params.get("remarkjid");
                    textPair.second = (String) params.get("remark");
                    EventBus.getDefault().post(textPair);
                    remarkId = R.string.add_remark_succeed;
                } else {
                    remarkId = R.string.add_remark_failed;
                }

                // The anonymous Runnable can capture only a final local, hence this copy of the
                // chosen string resource id.
                final int id = remarkId;
                // The toast is handed to UiUtils.runOnMainThread instead of being shown directly
                // from the parsing thread.
                UiUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AppHelper.displayToast(id);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ApiClient.notifyResult(helper, callback, datas, (String) params.get("loadType"));
        return result;
    }
}
