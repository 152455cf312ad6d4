/*
 * Writes a HashMap of string parameters to the request stream as one flat JSON object in UTF-8.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MapParamWriter5 implements ParamWraper {
    public final ApiClient responseHelper;
    public final HashMap params;

    public MapParamWriter5(ApiClient responseHelper, HashMap params) {
        this.responseHelper = responseHelper;
        this.params = params;
    }

    @Override
    public void writeParam(OutputStream out) {
        try {
            JSONObject obj = new JSONObject();
            // params must be non-null. Every key and value is cast to String, so any other type
            // throws ClassCastException, which the catches below do not handle.
            Set keys = params.keySet();
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = (String) params.get(key);
                obj.put(key, value);
            }
            // A JSONException before this line means nothing is written.
            out.write(obj.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
