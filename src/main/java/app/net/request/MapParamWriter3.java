/*
 * Writes a map of request parameters to the output stream as one UTF-8 JSON object, logging the
 * body under tag "xcf" first.
 */
package app.net.request;

import android.util.Log;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MapParamWriter3 implements ParamWraper {
    public final ApiClient helper;

    public final Map params;

    public MapParamWriter3(ApiClient httpManager, Map params) {
        this.helper = httpManager;
        this.params = params;
    }

    @Override
    public void writeParam(OutputStream outStream) {
        try {
            JSONObject obj = new JSONObject();
            // Every key and every value must be a String; the casts lie outside both catch
            // clauses. An empty map writes "{}".
            for (String key : (Set<String>) this.params.keySet()) {
                obj.put(key, (String) this.params.get(key));
            }
            Log.i("xcf", "-----obj1:" + obj.toString());
            outStream.write(obj.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
