/*
 * Reports the outcome of a flower-related request through ApiClient.notifyResult, tagged with the
 * 'loadType' parameter. Without a 'flower' parameter, the raw body is reported and status 2 opens
 * the account screen from an Activity in args. With a 'flower' parameter, status 1 deducts the
 * exchanged amounts from the locally stored coins and points. In that case the status and both
 * counts are reported as an int array.
 */
package app.net.request;

import android.app.Activity;

import app.util.SettingsPrefs;
import app.util.UiUtils;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowerResultParser implements ParserJson {
    public final ApiClient dispatcher;
    public final Map params;
    public final ResultCallback callback;
    public final Object[] args;

    public FlowerResultParser(ApiClient dispatcher,
                              Map params, ResultCallback callback, Object[] args) {
        super();
        this.dispatcher = dispatcher;
        this.params = params;
        this.callback = callback;
        this.args = args;
    }

    @Override
    public Object parse(String response) {
        return parseBody(response);
    }

    public String parseBody(String body) {
        try {
            JSONObject object = new JSONObject(body);
            // A missing 'status' counts as 2.
            int status = ApiClient.getInt(dispatcher, object, "status", 2);
            Object flowerObj = params.get("flower");
            if (null == flowerObj) {
                ApiClient.notifyResult(dispatcher, callback, body, (String)params.get("loadType"));
                // The scan stops at the first Activity in args. Other argument types are skipped,
                // and if no Activity is present nothing is launched.
                if (2 == status && null != this.args && this.args.length > 0) {
                    Object[] objs = this.args;
                    int length = objs.length;
                    for (int i = 0; i < length; i++) {
                        Object obj = objs[i];
                        if (obj instanceof Activity) {
                            UiUtils.runOnMainThread(new AccountActivityLauncher(this, obj));
                            break;
                        }
                    }
                }
                return body;
            }
            int exchangeCount = 0;
            int pointCount = 0;
            if (params.get("exchangeCount") != null) {
                exchangeCount = Integer.valueOf((String)params.get("exchangeCount"));
            }
            if (params.get("pointCount") != null) {
                pointCount = Integer.valueOf((String)params.get("pointCount"));
            }
            if (1 == status) {
                // Only status 1 changes the stored balances. Each exchange costs 5 coins and 20
                // points, each point unit costs 2 points, and both results are clamped at 0. For
                // example, exchangeCount 2 and pointCount 3 take 10 coins and 46 points.
                int coins = SettingsPrefs.getIntPref("my_coins", 0) - exchangeCount * 5;
                int points = SettingsPrefs.getIntPref("my_points",
                        0)
                        - (exchangeCount * 20 + pointCount * 2);
                coins = coins < 0 ? 0 : coins;
                points = points < 0 ? 0 : points;
                SettingsPrefs.putIntPref("my_coins", coins);
                SettingsPrefs.putIntPref("my_points", points);
            }
            int[] flowers = new int[3];
            flowers[0] = status;
            flowers[1] = exchangeCount;
            flowers[2] = pointCount;
            ApiClient.notifyResult(dispatcher, callback, flowers, (String)params.get("loadType"));
            return body;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after a JSONException; the callback then receives null.
        ApiClient.notifyResult(dispatcher, callback, null, (String)params.get("loadType"));
        return body;
    }
}
