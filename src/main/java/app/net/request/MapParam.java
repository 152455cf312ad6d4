/*
 * Writes a map of string fields to a request body stream as one UTF-8 JSON object.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MapParam implements ParamWraper {
    public final HashMap fields;
    public final HttpManager jsonReader;

    public MapParam(HttpManager jsonReader, HashMap fields) {
        this.jsonReader = jsonReader;
        this.fields = fields;
    }

    @Override
    public void writeParam(OutputStream os) {
        try {
            JSONObject json = new JSONObject();
            for (Object s : fields.keySet()) {
                // Values are cast to String, so every value in fields must be a String. JSON or
                // I/O errors are only logged, and a JSON error means nothing is written.
                json.put((String) s, (String) fields.get(s));
            }
            os.write(json.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
