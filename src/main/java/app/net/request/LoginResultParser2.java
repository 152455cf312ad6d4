/*
 * Handles a login reply by storing the returned account, refreshing the cached request headers and
 * then passing the raw reply to the callback. The reply's jid, stripped by
 * AppHelper.stripHuaLiaoSuffix, becomes the username, and passwd becomes the password; both go
 * into shared preferences. With saveAccount set, the current account is first logged out and the
 * pair written to a file. The header cache then receives uid, logincode and hbtoken and is saved
 * under the username.
 */
package app.net.request;

import android.content.SharedPreferences;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.logout.AccountLogoutHelper;
import app.share.HttpHeaderCache;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

public class LoginResultParser2 implements ParserJson {
    public final HttpManager httpManager;
    public final ResultCallback callback;
    public final boolean saveAccount;

    public LoginResultParser2(HttpManager httpManager, boolean saveAccount, ResultCallback resultCallback) {
        this.httpManager = httpManager;
        this.saveAccount = saveAccount;
        this.callback = resultCallback;
    }

    @Override
    public Object parse(String resultStr) {
        parseResult(resultStr);
        return resultStr;
    }

    public String parseResult(String resultStr) {
        String username = "";
        String password = "";
        AppLogger.logError("TYPE_MODIFY_PASSWORD", "newGetJID result received");
        // For a blank reply nothing is stored and the callback is not called.
        if (!AppHelper.isBlank(resultStr)) {
            try {
                SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                JSONObject result = new JSONObject(resultStr);
                username = AppHelper.stripHuaLiaoSuffix(HttpManager.optString(this.httpManager, result, "jid", ""));
                password = HttpManager.optString(this.httpManager, result, "passwd", "");
                if (this.saveAccount) {
                    new AccountLogoutHelper(UiUtils.getAppContext()).logout();
                    AppHelper.saveToFile(AppHelper.stripAfterMarker(null), username, password);
                }
                editor.putString("account_username", username);
                editor.putString("account_password", password);
                // commit writes the preferences synchronously, so the values are stored before the
                // headers are updated and the callback fires.
                editor.commit();
                // A missing logincode is cached as "-1" and a missing hbtoken as an empty string.
                String loginCode = result.has("logincode") ? result.getString("logincode") : "-1";
                String hbToken = result.has("hbtoken") ? result.getString("hbtoken") : "";
                HttpHeaderCache cache = HttpHeaderCache.getInstance();
                cache.putHeader("uid", AppUtils.getUserNameFromAccount(username));
                cache.putHeader("logincode", loginCode);
                cache.putHeader("hbtoken", hbToken);
                cache.saveToDisk(username);
                // The raw reply is passed as both the payload and the type argument.
                HttpManager.notifyResult(this.httpManager, this.callback, resultStr, resultStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultStr;
    }
}
