/*
 * Builds the JSON body for deleting a draft and writes it to the request stream as UTF-8. The body
 * holds the user directory from AppHelper as jid, the stored account password and the draft url.
 */
package app.net.request;

import android.util.Log;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class DeleteDraftParamWriter implements ParamWraper {
    public final HttpManager owner;
    public final String url;

    public DeleteDraftParamWriter(HttpManager owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void writeParam(OutputStream out) {
        try {
            // An empty string is sent when no password is stored.
            String password = HuabaApplication.mSettings.getString("account_password", "");
            JSONObject obj1 = new JSONObject();
            obj1.put("jid", AppHelper.getUserDirectory());
            obj1.put("passwd", password);
            obj1.put("url", url);
            // the request body holds the password, so only the url is logged
            Log.i("HttpManager", "----delDraft----url:" + url);
            out.write(obj1.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
