/*
 * Parses a wallet reply into a map of string values and sends it to the callback through
 * HttpManager.notifyResult under requestTag. When the reply's type is the default coin type, the
 * coin balance is also saved to the "my_coins" preference.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.SettingsPrefs;
import app.util2.AppHelper;

public class WalletInfoParser implements ParserJson {
    public final ResultCallback callback;
    public final HttpManager dispatcher;
    public final String requestTag;

    public WalletInfoParser(HttpManager dispatcher, ResultCallback callback, String requestTag) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.requestTag = requestTag;
    }

    @Override
    public Object parse(String result) {
        return parseResponse(result);
    }

    public String parseResponse(String result) {
        if (!AppHelper.isBlank(result)) {
            try {
                HashMap<String, String> params = new HashMap<>();
                int status = 2;
                JSONObject obj = new JSONObject(result);
                if (obj.has("status")) {
                    status = obj.getInt("status");
                }
                // A missing "reqtype" is treated as the coin type, so the coin balance is then
                // saved below.
                String reqType = obj.has("reqtype") ? obj.getString("reqtype") : "huabacoin";
                int money = obj.has("money") ? obj.getInt("money") : 0;
                int huabaCoin = obj.has("huabacoin") ? obj.getInt("huabacoin") : 0;
                String serviceCharge = obj.has("service_charge") ? obj.getString("service_charge") : "";
                params.put("reqtype", reqType);
                params.put("status", status + "");
                params.put("money", money + "");
                params.put("huabacoin", huabaCoin + "");
                params.put("service_charge", serviceCharge);
                if (reqType.equals("huabacoin")) {
                    // Negative balances are stored as 0. For example, a coin value of -5 saves 0,
                    // while the map still carries "-5".
                    SettingsPrefs.putIntPref("my_coins", huabaCoin >= 0 ? huabaCoin : 0);
                }
                HttpManager.notifyResult(dispatcher, callback, params, requestTag);
                // Returning here keeps the success path from also sending the empty-string result
                // below.
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached on a blank or malformed reply, and the callback gets "" instead of a map, so it
        // must check the result type.
        HttpManager.notifyResult(dispatcher, callback, "", requestTag);
        return result;
    }
}
