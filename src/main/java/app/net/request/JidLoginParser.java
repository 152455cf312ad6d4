/*
 * Handles a login response by reading status, jid, logincode and hbtoken and storing uid,
 * logincode and hbtoken as headers in HttpHeaderCache. It then saves the cache under that jid and
 * sends the handler message 0, with status in arg1 and jid in obj. A blank or unparsable body
 * sends empty message 1 instead.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

import app.share.HttpHeaderCache;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util2.AppHelper;

public class JidLoginParser implements ParserJson {
    public final HttpManager api;
    public final Handler handler;

    public JidLoginParser(HttpManager api, Handler handler) {
        this.api = api;
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {
        parseBody(result);
        return result;
    }

    public String parseBody(String result) {
        // The response carries login credentials, so its body is not logged.
        AppLogger.logError("HTTPHEADERWRAPPER", "GetJIDByTel: response received");
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                // Defaults for absent fields: status 0, jid null, logincode "-1" and hbtoken "".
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
                // The headers are stored and saved before the handler message is sent.
                HttpHeaderCache cache = HttpHeaderCache.getInstance();
                // jid is null here when the response lacks it, and that null is passed as is to
                // getUserNameFromAccount and saveToDisk.
                cache.putHeader("uid", AppUtils.getUserNameFromAccount(jid));
                cache.putHeader("logincode", logincode);
                cache.putHeader("hbtoken", hbtoken);
                cache.saveToDisk(jid);
                Message message = Message.obtain();
                message.what = 0;
                message.arg1 = status;
                message.obj = jid;
                handler.sendMessage(message);
                // Returning here keeps failure message 1 below from also being sent after a
                // successful parse.
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached for a blank body or a JSONException, such as a non-integer status.
        handler.sendEmptyMessage(1);
        return result;
    }
}
