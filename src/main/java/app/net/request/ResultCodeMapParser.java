/*
 * Reduces a JSON reply to a map of "resultcode" and "msg" strings and passes it to the callback
 * with an empty load type. When the reply is blank or not valid JSON, null is passed instead.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import app.util2.AppHelper;

public class ResultCodeMapParser implements ParserJson {
    public final ApiClient helper;
    public final ResultCallback callback;

    public ResultCodeMapParser(ApiClient helper, ResultCallback resultCallback) {
        this.helper = helper;
        this.callback = resultCallback;
    }

    @Override
    public Object parse(String response) {
        if (!AppHelper.isBlank(response)) {
            try {
                JSONObject json = new JSONObject(response);
                Map<String, String> map = new HashMap<>();
                // Read as an int with 2 as the fallback and stored as text, e.g. 0 becomes "0".
                int resultcode = helper.getInt(json, "resultcode", 2);
                map.put("resultcode", String.valueOf(resultcode));
                String msg = helper.getString(json, "msg", "");
                map.put("msg", msg);
                helper.notifyResult(callback, map, "");
                return response;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        helper.notifyResult(callback, null, "");
        return response;
    }
}
