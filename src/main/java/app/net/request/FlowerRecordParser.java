/*
 * Parses the "list" array of a flower-record response into FlowerRecordBean objects and passes
 * them to the callback through ApiClient.notifyResult with an empty tag. On blank or unparsable
 * input the callback receives null instead of a list, which sets a failure apart from an empty
 * result. parse returns the input string in either case.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.FlowerRecordBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowerRecordParser implements ParserJson {
    public final ApiClient manager;
    public final ResultCallback callback;

    public FlowerRecordParser(ApiClient manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public Object parse(String result) {
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jResult = new JSONObject(result);
                ArrayList<FlowerRecordBean> records = new ArrayList<FlowerRecordBean>();
                JSONArray array = null;
                FlowerRecordBean record = null;
                // A missing or empty list still counts as success and sends an empty list.
                if (jResult.has("list")) {
                    array = jResult.getJSONArray("list");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject js = array.getJSONObject(i);
                            record = new FlowerRecordBean();
                            // Each field is read through an ApiClient helper that is handed a
                            // fallback value: "0" for amount, 0L for createtime and "" for remark.
                            record.setAmount(ApiClient.getString(manager, js, "amount", "0"));
                            record.setCreateTime(ApiClient.getLong(manager, js, "createtime", 0L));
                            record.setMessage(ApiClient.getString(manager, js, "remark", ""));
                            records.add(record);
                        }
                    }
                }
                // Success returns here, so the null notification below runs only for blank input
                // or after a JSONException.
                ApiClient.notifyResult(manager, callback, records, "");
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ApiClient.notifyResult(manager, callback, null, "");
        return result;
    }
}
