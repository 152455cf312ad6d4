/*
 * Turns a JSON response into a PriceInfo and hands it to the callback through
 * ApiClient.notifyResult. A blank or malformed body still notifies the callback, but with a null
 * result, because priceInfo is only created once the JSONObject parses. The raw body is returned
 * unchanged on every path.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.PriceInfo;
import app.util2.AppHelper;

public class AdBannerParser implements ParserJson {

    public final ApiClient reader;
    public final ResultCallback callback;

    public AdBannerParser(ApiClient reader, ResultCallback callback) {
        this.reader = reader;
        this.callback = callback;
    }

    @Override
    public Object parse(String rs) {
        PriceInfo priceInfo = null;
        if (!AppHelper.isBlank(rs)) {

            try {
                JSONObject jsonObject = new JSONObject(rs);
                priceInfo = new PriceInfo();
                // Field names map across rather than one to one: redirect_url becomes the code,
                // pic_url the label and aspectratio the price, with 2.0 passed as the aspectratio
                // default.
                priceInfo.setCode(ApiClient.getString(reader, jsonObject, "redirect_url", ""));
                priceInfo.setLabel(ApiClient.getString(reader, jsonObject, "pic_url", ""));
                priceInfo.setPrice(ApiClient.getDouble(reader, jsonObject, "aspectratio", 2.0));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ApiClient.notifyResult(reader, callback, priceInfo, null);
        return rs;
    }
}
