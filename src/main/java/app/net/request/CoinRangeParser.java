/*
 * Stores the download and play coin range strings from a server reply in the shared application
 * settings, then signals the handler with message 93.
 */
package app.net.request;

import android.content.SharedPreferences;
import android.os.Handler;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

public class CoinRangeParser implements ParserJson {
    public final HttpManager owner;
    public final Handler handler;

    public CoinRangeParser(HttpManager owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public Object parse(String rawData) {
        try {
            // Each field is written only when present, so a missing one keeps its previously
            // stored value.
            SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
            JSONObject obj1 = new JSONObject(rawData);
            if (obj1.has("downloadcoinrange")) {
                editor.putString("download_coin_range", obj1.getString("downloadcoinrange"));
            }
            if (obj1.has("playcoinrange")) {
                editor.putString("play_coin_range", obj1.getString("playcoinrange"));
            }
            // commit writes synchronously. On bad JSON the exception comes before this line, so
            // nothing is committed.
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is sent even when parsing failed, so the handler hears back either way.
        handler.sendEmptyMessage(93);
        return rawData;
    }
}
