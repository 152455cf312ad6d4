/*
 * Reduces an order response to one integer code and reports it through the API client under the
 * request's loadType. Blank or malformed bodies report the default of 2.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class OrderStatusParser implements ParserJson {

    public final ApiClient helper;
    public final HashMap params;
    public final ResultCallback callback;

    public OrderStatusParser(ApiClient helper, HashMap params, ResultCallback callback) {
        this.helper = helper;
        this.params =  params;
        this.callback = callback;
    }

    @Override
    public String parse(String result) {
        // This stays 2 when the body is blank or is not valid JSON.
        int resultCode = 2;
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if ("getOrderOperateStatus".equalsIgnoreCase((String) params.get("reqtype"))) {
                    // For the getOrderOperateStatus request type, compared without regard to case,
                    // a status of "y" (any case) gives 1 and any other value gives -1. "y" is
                    // passed as the fallback, and for example "N" gives -1.
                    resultCode = "y".equalsIgnoreCase(helper.getString(jsonObject, "status", "y")) ? 1 : -1;
                } else {
                    // Other request types read resultcode, with 2 passed as the fallback.
                    resultCode = helper.getInt(jsonObject, "resultcode", 2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        helper.notifyResult(callback, Integer.valueOf(resultCode), (String) params.get("loadType"));
        return result;
    }
}
