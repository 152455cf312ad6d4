/*
 * Parses the reply to a password change and builds a map with the reply's "subtype" as "type" and
 * its "resultcode" as the string "code". The map goes to the callback through
 * HttpManager.notifyResult. If the change succeeded and modifyType is 11, the new password is
 * saved to the settings. A blank or malformed reply is reported as a null result.
 */
package app.net.request;

import app.util.AppLogger;
import app.util.SettingsPrefs;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordModifyParser implements ParserJson {
    public final HttpManager owner;
    public final int modifyType;
    public final String newPassword;
    public final ResultCallback callback;

    public PasswordModifyParser(HttpManager owner, int modifyType, String newPassword, ResultCallback callback) {
        this.owner = owner;
        this.modifyType = modifyType;
        this.newPassword = newPassword;
        this.callback = callback;
    }

    @Override
    public Object parse(String result) {
        return this.parsePasswordModify(result);
    }

    public String parsePasswordModify(String result) {
        // The whole reply is written to the error log.
        AppLogger.logError("TYPE_MODIFY_PASSWORD", "TYPE_MODIFY_PASSWORD result = " + result);
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject object = new JSONObject(result);
                String type = "";
                int resultcode = 0;
                if (object.has("subtype")) {
                    type = object.getString("subtype");
                }

                if (object.has("resultcode")) {
                    resultcode = object.getInt("resultcode");
                }

                // Both conditions are needed. For example, resultcode 1 with modifyType 10 still
                // reports success but leaves the stored password unchanged.
                if (resultcode == 1 && modifyType == 11) {
                    SettingsPrefs.putStringPref("account_password", newPassword);
                }

                HashMap params = new HashMap();
                params.put("type", type);
                // Missing fields give type "" and code "0".
                params.put("code", "" + resultcode);
                HttpManager.notifyResult(owner, callback, params, null);
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reached only when the reply is blank or not valid JSON; both notifications pass a null
        // tag.
        HttpManager.notifyResult(owner, callback, null, null);
        return result;
    }
}
