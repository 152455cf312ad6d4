/*
 * Copies every entry of a map into a JSON object and writes it as the UTF-8 request body.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MapParamWriter2 implements ParamWraper {
    public final ApiClient owner;
    public final HashMap params;

    public MapParamWriter2(ApiClient owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void writeParam(OutputStream outputStream) {
        try {
            JSONObject jsonObject = new JSONObject();

            String key;
            String value;
            // The put sits in the for-update clause, so it runs after each key and value are read.
            // Both are cast to String, and a non-string entry throws ClassCastException, which
            // neither catch handles. In org.json, a null value removes the key instead of storing
            // null.
            for (Iterator iterator = params.keySet().iterator(); iterator.hasNext(); jsonObject.put(key, value)) {
                key = (String) iterator.next();
                value = (String) params.get(key);
            }

            String content = jsonObject.toString();
            outputStream.write(content.getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
