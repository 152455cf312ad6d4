/*
 * Serializes every entry of the params map into one flat JSON object and writes it as the UTF-8
 * request body.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MapParamWriter6 implements ParamWraper {
    public final ApiClient owner;
    public final HashMap params;

    public MapParamWriter6(ApiClient owner, HashMap hashMap) {
        this.owner = owner;
        this.params = hashMap;
    }

    @Override
    public void writeParam(OutputStream obj) {
        try {
            JSONObject object = new JSONObject();
            for (String key2 : (Set<String>) params.keySet()) {
                // Each value is cast to String, so a non-String value throws ClassCastException,
                // which the catches below do not handle.
                object.put(key2, (String) params.get(key2));
            }
            obj.write(object.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            // JSON and I/O errors are printed only; nothing signals the caller.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
