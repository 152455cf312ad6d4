/*
 * Writes a JSON request body that describes the device and the app: the caller's type and token,
 * the saved device id, the device model and the application version, encoded as UTF-8.
 */
package app.net.request;

import android.content.Context;
import android.os.Build;

import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoParamWriter implements ParamWraper {
    public final HttpManager owner;
    public final String type;
    public final String token;
    public final Context context;

    public DeviceInfoParamWriter(HttpManager owner, String type, String token, Context context) {
        this.owner = owner;
        this.type = type;
        this.token = token;
        this.context = context;
    }

    @Override
    public void writeParam(OutputStream outputStream) {
        try {
            JSONObject object = new JSONObject();
            object.put("type", type);
            object.put("token", token);
            // The saved id and the model are URL-encoded before they go into the JSON, while type,
            // token and version are put in unchanged.
            object.put("imei", AppHelper.urlEncode(AppHelper.getSavedId(context)));
            object.put("device", AppHelper.urlEncode(Build.MODEL));
            object.put("version", HuabaApplication.appVersion);
            String content = object.toString();
            // Exceptions are printed and swallowed, so the caller cannot tell whether the body was
            // written.
            outputStream.write(content.getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
