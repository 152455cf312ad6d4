/*
 * Serializes the stored map into a JSON object and writes it to the request stream as UTF-8 bytes.
 * Each key and each value is cast to String.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MapParamWriter4 implements ParamWraper {
    public final HttpManager manager;
    public final HashMap params;
    public MapParamWriter4(HttpManager manager, HashMap params) {
        this.manager = manager;
        this.params = params;
    }
    @Override
    public void writeParam(OutputStream os) {
        try {
            JSONObject jobj = new JSONObject();
            for (Object key : params.keySet()) {
                // A non-String key or value throws ClassCastException, which neither catch block
                // handles. A null value makes JSONObject.put leave the key out.
                String value = (String) params.get(key);
                jobj.put((String) key, value);
            }
            OutputStream out = os;
            out.write(jobj.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
