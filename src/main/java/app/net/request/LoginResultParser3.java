/*
 * Reads jid, logincode and hbtoken from a login response and stores uid, logincode and hbtoken as
 * request headers in the shared HttpHeaderCache. It then saves that cache under the jid and passes
 * the jid to the callback. On blank or unparsable input the cache is left unchanged. In that case
 * the callback receives null, with the raw result as its tag.
 */
package app.net.request;

import app.util2.AppHelper;
import app.share.HttpHeaderCache;
import app.util.AppUtils;
import app.util.AppLogger;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultParser3 implements ParserJson {
    public final HttpManager manager;
    public final ResultCallback callback;
    public LoginResultParser3(HttpManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public Object parse(String result) {
        parseResult(result);
        return result;
    }

    public String parseResult(String result) {
        // The response carries the login code and token, so only its length is logged
        AppLogger.logError("TYPE_MODIFY_PASSWORD", "newGetJID result length = " + (result == null ? 0 : result.length()));
        // Defaults apply per missing key. An empty jid, an empty token and a logincode of "-1" are
        // still written to the cache.
        String jid = "";
        String logincode = "-1";
        String hbToken = "";
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject o = new JSONObject(result);
                if (o.has("jid"))
                    jid = o.getString("jid");
                if (o.has("logincode"))
                    logincode = o.getString("logincode");
                if (o.has("hbtoken"))
                    hbToken = o.getString("hbtoken");
                // Order matters: the headers are put first, then saveToDisk(jid) runs, and only
                // then is the callback notified. A listener reacting to the jid therefore sees the
                // cache already updated.
                HttpHeaderCache cache = HttpHeaderCache.getInstance();
                cache.putHeader("uid", AppUtils.getUserNameFromAccount(jid));
                cache.putHeader("logincode", logincode);
                cache.putHeader("hbtoken", hbToken);
                cache.saveToDisk(jid);
                HttpManager.notifyResult(manager, callback, jid, null);
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HttpManager.notifyResult(manager, callback, null, result);
        return result;
    }
}
