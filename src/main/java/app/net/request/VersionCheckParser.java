/*
 * Reads a version check reply and stores its values in static AppHelper fields instead of calling
 * back, then returns the raw text. The reply's code is compared with the installed version code
 * from AppUtils.
 */
package app.net.request;

import app.util.AppLogger;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheckParser implements ParserJson {

    public final ApiClient manager;

    public VersionCheckParser(ApiClient manager) {
        this.manager = manager;
    }

    @Override
    public Object parse(String result) {
        return parseBody(result);
    }

    public String parseBody(String result) {
        AppLogger.logError("CHECKNEWVERSION", "checkNewVersion: " + result);
        // A blank or invalid body leaves all four static fields at their earlier values.
        if (!AppHelper.isBlank(result)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result);
                int code = ApiClient.getInt(manager, jsonObject, "code", 0);
                int currentVersion = AppUtils.getVersionCode();
                // True only when the server's code is strictly greater. With installed version 10,
                // code 11 gives true and code 10 gives false. A missing code defaults to 0 and
                // gives false.
                AppHelper.busy = code > currentVersion;
                // url, size and features are copied into pendingText, badgeCount and
                // currentKeyword, defaulting to "", "0" and "".
                AppHelper.pendingText = ApiClient.getString(manager, jsonObject, "url", "");
                AppHelper.badgeCount = ApiClient.getString(manager, jsonObject, "size", "0");
                AppHelper.currentKeyword = ApiClient.getString(manager, jsonObject, "features", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
