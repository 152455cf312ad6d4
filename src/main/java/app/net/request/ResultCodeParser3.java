/*
 * Reads resultcode from a response as a string and passes it to the callback through
 * ApiClient.notifyResult. The tag is the "loadType" entry of the stored parameter map. parse
 * returns the input unchanged.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultCodeParser3 implements ParserJson {
    public final ApiClient manager;
    public final ResultCallback callback;
    public final Map params;
    public ResultCodeParser3(ApiClient manager, ResultCallback callback, Map params) {
        this.manager = manager;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public Object parse(String result) {
        parseResult(result);
        return result;
    }

    public String parseResult(String result) {
        // Blank or unparsable input reports the default "2". That is the same fallback handed to
        // ApiClient.getString for a missing key.
        String code = "2";
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                code = ApiClient.getString(manager, jsonObject, "resultcode", "2");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // params must be non-null. A map without loadType gives a null tag.
        ApiClient.notifyResult(manager, callback, code, (String) params.get("loadType"));
        return result;
    }
}
