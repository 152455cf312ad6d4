/*
 * Writes a flat map of parameters as one UTF-8 JSON object to the request stream.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParamWriter implements ParamWraper {
    public final HashMap params;
    public final ApiClient owner;

    public JsonParamWriter(ApiClient apiClient, HashMap hashMap) {
        this.owner = apiClient;
        this.params = hashMap;
    }

    @Override
    public void writeParam(OutputStream out) {
        try {
            JSONObject obj = new JSONObject();
            // Values must be Strings. Any other type fails the cast with a ClassCastException that
            // the catch blocks below do not handle.
            for (String key : (Set<String>) this.params.keySet()) {
                obj.put(key, (String) this.params.get(key));
            }
            // JSON or IO failures are printed and swallowed.
            out.write(obj.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
