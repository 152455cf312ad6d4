/*
 * Stores the 'resultcode' of a response under 'sync_sp' in the application's shared settings and
 * returns the raw body. Nothing else is notified.
 */
package app.net.request;

import android.content.SharedPreferences;

import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncSettingsParser implements ParserJson {

    public final HttpManager dispatcher;

    public SyncSettingsParser(HttpManager dispatcher) {
        super();
        this.dispatcher = dispatcher;
    }

    @Override
    public Object parse(String response) {
        return parseBody(response);
    }

    public String parseBody(String body) {
        if (!AppHelper.isBlank(body)) {
            try {
                JSONObject object = new JSONObject(body);
                // A blank, malformed or code-less body leaves the stored value unchanged. commit
                // writes synchronously and blocks the calling thread until the write is done.
                if (object.has("resultcode")) {
                    int resultCode = object.getInt("resultcode");
                    SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                    editor.putInt("sync_sp", resultCode);
                    editor.commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return body;
    }

}
