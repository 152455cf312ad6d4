/*
 * Handles a login-style reply by saving the account name, password, server uuid, credit and
 * invitation code to the application's shared settings. It also writes the credentials to a file
 * and the server uuid separately. It then signs in through the owning manager with those same
 * values. If a handler is given, it receives a message with what 42 just before login is called.
 */
package app.net.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.ParserJson;

import app.util2.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultParser4 implements ParserJson {
    public final HttpManager owner;
    public final Handler handler;
    public final Context context;

    public LoginResultParser4(HttpManager owner, Handler handler, Context context) {
        this.owner = owner;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public Object parse(String content) {
        return parseBody(content);
    }

    public String parseBody(String content) {
        try {
            if (!AppHelper.isBlank(content)) {
                SharedPreferences.Editor mEditor = HuabaApplication.mSettings.edit();
                JSONObject jsonObject = new JSONObject(content);
                // Keys absent from the reply leave these as empty strings, which are still written
                // to the file and passed to login.
                String jid = "";
                String password = "";
                String serveruuid = "";
                if (jsonObject.has("jid")) {
                    jid = AppHelper.stripJidSuffix(jsonObject
                            .getString("jid"));
                    mEditor.putString("account_username",
                            jid);
                }
                if (jsonObject.has("passwd")) {
                    password = jsonObject.getString("passwd");
                    mEditor.putString("account_password",
                            password);
                }
                if (jsonObject.has("serveruuid")) {
                    serveruuid = jsonObject.getString("serveruuid");
                    mEditor.putString("account_serveruuid",
                            serveruuid);
                }
                if (jsonObject.has("credit")) {
                    mEditor.putInt("my_points",
                            jsonObject.getInt("credit"));
                }
                if (jsonObject.has("invcode")) {
                    mEditor.putInt("my_invitation_code",
                            jsonObject.getInt("invcode"));
                }
                // commit writes synchronously. If any earlier getter throws a JSONException,
                // commit is skipped and none of this reply's settings are saved.
                mEditor.commit();
                AppHelper.saveToFile(AppHelper.stripAfterMarker(null),
                        jid, password);
                AppHelper.writeServerUuid(serveruuid);
                if (null != handler) {
                    handler.sendEmptyMessage(42);
                }
                // The handler is passed on even when null; only the 42 message above checks for
                // null.
                owner.login(context, handler, jid, password);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }
}
