/*
 * Writes a two-field JSON body to the request stream as UTF-8: a fixed rcid, and the given webId
 * under webID. The body is logged under the HttpManager tag before it is written.
 */
package app.net.request;

import android.util.Log;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class WebIdParamWriter implements ParamWraper {
    public final HttpManager httpManager;
    public final String webId;

    public WebIdParamWriter(HttpManager httpManager, String webId) {
        this.httpManager = httpManager;
        this.webId = webId;
    }

    @Override
    public void writeParam(OutputStream out) {
        try {
            JSONObject reqObj1 = new JSONObject();
            // The rcid value is a constant, the same on every request this writer sends.
            reqObj1.put("rcid", "hbcjhy10");
            reqObj1.put("webID", webId);
            Log.i("HttpManager", "-------------obj1:" + reqObj1);
            out.write(reqObj1.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
