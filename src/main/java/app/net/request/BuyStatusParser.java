/*
 * Reads the isbuy field of a reply and forwards that string to the callback through
 * HttpManager.notifyResult, tagged with the load type given at construction.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class BuyStatusParser implements ParserJson {
    public final HttpManager owner;
    public final ResultCallback callback;
    public final String loadType;

    public BuyStatusParser(HttpManager owner, ResultCallback callback, String loadType) {
        this.owner = owner;
        this.callback = callback;
        this.loadType = loadType;
    }

    @Override
    public Object parse(String rawData) {
        if (!AppHelper.isBlank(rawData)) {
            try {
                JSONObject obj1 = new JSONObject(rawData);
                // Only replies whose type is 4 are reported. A blank body, bad JSON or any other
                // type produces no callback at all.
                if (obj1.has("type") && obj1.getInt("type") == 4) {
                    // getString throws JSONException if isbuy is missing, which also skips the
                    // callback.
                    String isBuy = obj1.getString("isbuy");
                    owner.notifyResult(callback, isBuy, loadType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rawData;
    }
}
