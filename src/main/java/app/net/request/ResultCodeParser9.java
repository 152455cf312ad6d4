/*
 * Extracts the resultcode from a response and passes it to the callback through ApiClient with the
 * request's loadType; the callback is notified on every call.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultCodeParser9 implements ParserJson {
    public final ResultCallback callback;
    public final HashMap params;
    public final ApiClient dispatcher;

    public ResultCodeParser9(ApiClient dispatcher, ResultCallback callback, HashMap params) {
        this.callback = callback;
        this.params = params;
        this.dispatcher = dispatcher;
    }

    @Override
    public Object parse(String json) {
        parseResultCode(json);
        return json;
    }

    public String parseResultCode(String json) {
        // A blank or unparsable body reports 2, and 2 is also the default handed to
        // dispatcher.getInt for a missing resultcode.
        int resultcode = 2;
        if (!AppHelper.isBlank(json)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(json);
                resultcode = dispatcher.getInt(jsonObject, "resultcode", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        dispatcher.notifyResult(callback, resultcode, (String) params.get("loadType"));
        return json;
    }
}
