/*
 * Parses a flower-record response into FlowerRecordBean items, each with a creation time, a
 * message and a request id. The list goes to HttpManager.collectingList with the stored callback
 * and loadType. The raw body is logged first. Malformed JSON, or any record missing one of its
 * three keys, makes the whole result null.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.FlowerRecordBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppLogger;

public class FlowerRecordParser2 implements ParserJson {
	public final HttpManager service;
	public final ResultCallback callback;
	public final String loadType;

	public FlowerRecordParser2(HttpManager service, ResultCallback callback, String loadType) {
		this.service = service;
		this.callback = callback;
		this.loadType = loadType;
	}


	@Override
	public Object parse(String body) {
		parseBody(body);
		return body;
	}

	public String parseBody(String body) {
		JSONObject object;
		AppLogger.logError("CostHuabaCoin", "getUserFlowerRecord result " + body);
		try {
			object = new JSONObject(body);
			ArrayList list = new ArrayList();
			// Without relist, the callback receives an empty list, not null.
			if (object.has("relist")) {
				JSONArray jsonarray = object.getJSONArray("relist");
				JSONObject obj1;
				if (jsonarray != null)
					for (int i = 0; i < jsonarray.length(); i++) {
						FlowerRecordBean record;
						obj1 = jsonarray.getJSONObject(i);
						record = new FlowerRecordBean();
						// getLong, getString and getInt throw on a missing or non-coercible key,
						// which discards every record parsed so far.
						record.setCreateTime(obj1.getLong("createtime"));
						record.setMessage(obj1.getString("message"));
						record.setReqId(obj1.getInt("reqid"));
						list.add(record);
					}

			}
			HttpManager.collectingList(service, callback, list, loadType);
		} catch (JSONException e) {
			e.printStackTrace();
			HttpManager.collectingList(service, callback, null, loadType);
		}
		return body;
	}
}
