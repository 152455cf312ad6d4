/*
 * Writes a device-registration JSON body in UTF-8. It holds the caller's type, token and phone
 * number together with a locally saved id, the device model and the app version.
 */
package app.net.request;

import android.os.Build;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.UiUtils;
import app.util2.AppHelper;

public class DeviceInfoParam implements ParamWraper {
    public final HttpManager httpManager;
    public final String tel;
    public final String token;
    public final String type;

    public DeviceInfoParam(HttpManager httpManager, String type, String token, String tel) {
        this.httpManager = httpManager;
        this.type = type;
        this.token = token;
        this.tel = tel;
    }

    @Override
    public void writeParam(OutputStream outS) {
        JSONObject obj1 = new JSONObject();
        try {
            obj1.put("type", this.type);
            obj1.put("token", this.token);
            // The saved id and the model are URL-encoded before going into the JSON, while type,
            // token and tel go in unchanged.
            obj1.put("imei", AppHelper.urlEncode(AppHelper.getSavedId(UiUtils.getAppContext())));
            obj1.put("device", AppHelper.urlEncode(Build.MODEL));
            obj1.put("version", HuabaApplication.appVersion);
            obj1.put("tel", this.tel);
            // A JSONException skips this write, leaving the stream empty.
            outS.write(obj1.toString().getBytes("UTF-8"));
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
