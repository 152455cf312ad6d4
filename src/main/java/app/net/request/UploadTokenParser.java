/*
 * Reads an upload token from a reply and saves it in the shared settings. It then hands the token
 * to the handler as obj of message 41, with the caller's messageArg as arg1.
 */
package app.net.request;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class UploadTokenParser implements ParserJson {
    public final HttpManager owner;
    public final int messageArg;
    public final Handler handler;

    public UploadTokenParser(HttpManager owner, int messageArg, Handler handler) {
        this.owner = owner;
        this.messageArg = messageArg;
        this.handler = handler;
    }

    @Override
    public Object parse(String rawData) {
        // A blank body sends no message at all, unlike a malformed one.
        if (!AppHelper.isBlank(rawData)) {
            try {
                JSONObject obj1 = new JSONObject(rawData);
                // An absent uptoken still sends message 41, with an empty token and nothing saved.
                String token = "";
                if (obj1.has("uptoken")) {
                    token = obj1.getString("uptoken");
                    SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                    editor.putString("token_qiniu", token);
                    editor.commit();
                }
                Message message = Message.obtain();
                message.what = 41;
                message.arg1 = messageArg;
                message.obj = token;
                handler.sendMessage(message);
            } catch (JSONException e) {
                e.printStackTrace();
                // On bad JSON, message 41 is still sent, with an empty token and arg2 0, so the
                // waiting handler gets a reply.
                handler.sendMessage(handler.obtainMessage(41, messageArg, 0, ""));
            }
        }
        return rawData;
    }

}
