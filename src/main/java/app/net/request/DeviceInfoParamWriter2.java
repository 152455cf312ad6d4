/*
 * Writes a JSON request body to the given stream as UTF-8 bytes. The body holds the stored type,
 * token and tel, plus the saved device id, the device model and the app version.
 */
package app.net.request;

import android.os.Build;

import app.util2.AppHelper;
import app.util.UiUtils;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoParamWriter2 implements ParamWraper {
    public final HttpManager manager;
    public final String type;
    public final String token;
    public final String tel;

    public DeviceInfoParamWriter2(HttpManager manager, String type, String token, String tel) {
        this.manager = manager;
        this.type = type;
        this.token = token;
        this.tel = tel;
    }

    @Override
    public void writeParam(OutputStream os) {
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("type", type);
            jobj.put("token", token);
            // Only imei and device go through AppHelper.urlEncode; the other values are put as
            // given.
            jobj.put("imei", AppHelper.urlEncode(AppHelper.getSavedId(UiUtils.getAppContext())));
            jobj.put("device", AppHelper.urlEncode(Build.MODEL));
            jobj.put("version", HuabaApplication.appVersion);
            jobj.put("tel", tel);
            os.write(jobj.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            // JSON and write errors are printed and swallowed, so the caller cannot tell that the
            // body is partial or was never written.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
