/*
 * Checks an order response's resultCode. On success, "ordersId", or "" when it is absent, goes to
 * HttpManager.collectingList under the constructor's loadType. Any other code shows an
 * operation-failed toast through ShowOperateFailedTaskA on the main thread.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.UiUtils;
import app.util2.AppHelper;

public class OrderResultParser implements ParserJson {
    public final HttpManager api;
    public final ResultCallback callback;
    public final String loadType;

    public OrderResultParser(HttpManager api, ResultCallback callback, String loadType) {
        this.api = api;
        this.callback = callback;
        this.loadType = loadType;
    }

    @Override
    public Object parse(String result) {
        parseBody(result);
        return result;
    }

    public String parseBody(String result) {
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                // getString throws when resultCode is missing, so such a body, like a blank one,
                // reaches neither collectingList nor the toast.
                String resultCode = obj.getString("resultCode");
                // Two success codes are accepted; for example, "0000" succeeds, while "00" or
                // "000001" shows the toast.
                if ("000000".equals(resultCode) || "0000".equals(resultCode)) {
                    String ordersId;
                    if (obj.has("ordersId")) {
                        ordersId = obj.getString("ordersId");
                    } else {
                        ordersId = "";
                    }
                    HttpManager.collectingList(api, callback, ordersId, loadType);
                } else {
                    UiUtils.runOnMainThread(new ShowOperateFailedTaskA(this));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
