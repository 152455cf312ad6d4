/*
 * Writes a map of string parameters as a single flat JSON object in UTF-8 to the request stream
 * for ApiClient requests. A JSONException or IOException is printed, and nothing else is reported.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MapJsonWriter implements ParamWraper {
    public final ApiClient apiClient;
    public final HashMap params;

    public MapJsonWriter(ApiClient apiClient, HashMap hashMap) {
        this.apiClient = apiClient;
        this.params = hashMap;
    }

    @Override
    public void writeParam(OutputStream outS) {
        JSONObject obj = new JSONObject();
        try {
            for (String key : (Set<String>) this.params.keySet()) {
                // Values are cast to String; any other value type throws ClassCastException, which
                // escapes the catch blocks.
                obj.put(key, (String) this.params.get(key));
            }
            outS.write(obj.toString().getBytes("UTF-8"));
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
