/*
 * Writes the stored parameter map to the request stream as a UTF-8 JSON object, skipping the
 * "loadType" key.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamWriterSkipLoadType implements ParamWraper {
    public final ApiClient manager;
    public final Map params;
    public ParamWriterSkipLoadType(ApiClient manager, Map params) {
        this.manager = manager;
        this.params = params;
    }
    @Override
    public void writeParam(OutputStream os) {
        try {
            JSONObject jobj = new JSONObject();
            for (Object key : params.keySet()) {
                //加载类型不用作参数去请求
                if ("loadType".equals(key)) {
                    continue;
                }
                // The remaining values are cast to String, so a non-String value throws
                // ClassCastException, which is not caught here. A null value leaves its key out of
                // the JSON.
                String value = (String) params.get(key);
                jobj.put((String) key, value);
            }
            os.write(jobj.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
