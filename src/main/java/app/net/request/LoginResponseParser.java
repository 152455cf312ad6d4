/*
 * Handles a login response by reading status, jid, logincode and hbtoken and putting uid,
 * logincode and hbtoken into HttpHeaderCache. It then saves the cache under jid and sends the
 * handler message 0, with status in arg1 and jid in obj. A blank or malformed body sends no
 * message at all.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

import app.share.HttpHeaderCache;
import app.util.AppUtils;
import app.util2.AppHelper;

public class LoginResponseParser implements ParserJson {
    public final HttpManager api;
    public final Handler handler;

    public LoginResponseParser(HttpManager api, Handler handler) {
        this.api = api;
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {
        parseBody(result);
        return result;
    }

    public String parseBody(String result) {
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                // When a field is absent, status is 0, jid is null, logincode is "-1" and hbtoken
                // is "".
                int status;
                String jid, logincode, hbtoken;
                if (obj.has("status")) {
                    status = obj.getInt("status");
                } else {
                    status = 0;
                }
                if (obj.has("jid")) {
                    jid = obj.getString("jid");
                } else {
                    jid = null;
                }
                if (obj.has("logincode")) {
                    logincode = obj.getString("logincode");
                } else {
                    logincode = "-1";
                }
                if (obj.has("hbtoken")) {
                    hbtoken = obj.getString("hbtoken");
                } else {
                    hbtoken = "";
                }
                // The cache is updated and saved before the handler is notified.
                HttpHeaderCache cache = HttpHeaderCache.getInstance();
                // A response without jid passes null to getUserNameFromAccount and to saveToDisk.
                cache.putHeader("uid", AppUtils.getUserNameFromAccount(jid));
                cache.putHeader("logincode", logincode);
                cache.putHeader("hbtoken", hbtoken);
                cache.saveToDisk(jid);
                Message msg = Message.obtain();
                msg.what = 0;
                msg.arg1 = status;
                msg.obj = jid;
                handler.sendMessage(msg);
            } catch (JSONException e) {
                // No message is sent on this path, so the handler is not notified of the failure.
                e.printStackTrace();
            }
        }
        return result;
    }
}
