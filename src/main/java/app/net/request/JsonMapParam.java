/*
 * Turns a map of request parameters into a flat JSON object, writes it as UTF-8 to the request
 * stream, and then logs the same text under the HttpManager tag.
 */
package app.net.request;

import android.util.Log;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapParam implements ParamWraper {
    public final HttpManager httpManager;
    public final HashMap params;

    public JsonMapParam(HttpManager httpManager, HashMap params) {
        this.httpManager = httpManager;
        this.params = params;
    }

    @Override
    public void writeParam(OutputStream outS) {
        JSONObject obj1 = new JSONObject();
        try {
            for (String key : (Set<String>) this.params.keySet()) {
                // Each value is cast to String, so a non-String value throws ClassCastException,
                // which is not caught here; a null value makes put drop that key.
                obj1.put(key, (String) this.params.get(key));
            }
            outS.write(obj1.toString().getBytes("UTF-8"));
            Log.i("HttpManager", "------->obj1.toString():" + obj1.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
