/*
 * Encodes a HashMap of order-action parameters as one UTF-8 JSON object on the request stream,
 * logging the body before writing.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppLogger;

public class OrderActionParamWriter implements ParamWraper {
    public final ApiClient helper;

    public final HashMap params;

    public OrderActionParamWriter(ApiClient apiClient, HashMap hashMap) {
        this.helper = apiClient;
        this.params = hashMap;
    }

    @Override
    public void writeParam(OutputStream outStream) {
        try {
            JSONObject obj = new JSONObject();
            // HashMap order is unspecified, so key order in the JSON text can vary between runs;
            // values must be Strings, since the cast is not covered by the catches. IOException
            // and JSONException are only printed.
            for (String key : (Set<String>) this.params.keySet()) {
                obj.put(key, (String) this.params.get(key));
            }
            AppLogger.e("ORDERACTIONDEMAND", "orderActionDemand out: " + obj.toString());
            outStream.write(obj.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
