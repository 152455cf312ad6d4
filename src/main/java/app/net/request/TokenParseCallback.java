/*
 * Reads "uptoken" from a response and saves it in the app settings under "token_qiniu". The token
 * goes to ApiClient.notifyResult with a null loadType.
 */
package app.net.request;

import android.content.SharedPreferences;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenParseCallback implements ParserJson {
    public final ResultCallback callback;
    public final ApiClient client;

    public TokenParseCallback(ApiClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public Object parse(String result) {
        parseBody(result);
        return result;
    }

    public String parseBody(String result) {
        // "" is reported when the body is not JSON or lacks uptoken; in that case the stored
        // setting is left unchanged.
        String uptoken = "";
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.has("uptoken")) {
                uptoken = obj.optString("uptoken");
                SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                editor.putString("token_qiniu", uptoken);
                // commit writes synchronously, so the token is persisted before notifyResult runs.
                editor.commit();
            }
        } catch (JSONException exception) {
            // do nothing.
        }
        ApiClient.notifyResult(client, callback, uptoken, null);
        return result;
    }
}
