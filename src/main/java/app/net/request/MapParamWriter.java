/*
 * Serializes a map as a flat JSON object, one property per key, and writes it to the output stream
 * as UTF-8.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MapParamWriter implements ParamWraper{

    public final ApiClient reader;
    public final HashMap params;

    public MapParamWriter(ApiClient reader, HashMap params) {
        this.reader = reader;
        this.params = params;
    }

    @Override
    public void writeParam(OutputStream output) {
        JSONObject postObj = new JSONObject();
        try {
            Set<String> set = params.keySet();

            for (String key: set) {
                // Every value must be a String, or this cast throws a ClassCastException that
                // neither catch block handles. A null value leaves the key out, because
                // JSONObject.put with null removes the mapping.
                String value = (String) params.get(key);
                postObj.put(key, value);
            }
            String str = postObj.toString();
            output.write(str.getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
