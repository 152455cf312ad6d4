/*
 * Parses a class's note list and sends it to the handler as message what 46, holding an ArrayList
 * of service.parseNote results. For a blank body or malformed JSON it sends an empty message with
 * what 200 instead.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class ClassListParser implements ParserJson {
	public final HttpManager service;
	public final String classId;
	public final Handler handler;

	public ClassListParser(HttpManager service, String classId, Handler handler) {
		this.service = service;
		this.classId = classId;
		this.handler = handler;
	}

	@Override
	public Object parse(String body) {
		parseBody(body);
		return body;
	}

	public String parseBody(String body) {
		if (!AppHelper.isBlank(body)) {
			JSONObject obj;
			JSONArray jsonarray;
			try {
				obj = new JSONObject(body);
				ArrayList list = new ArrayList();
				// A response whose classid is absent or differs from the requested one still sends
				// message 46, but with an empty list.
				if (obj.has("classid") && obj.getString("classid").equals(classId)) {
					if (obj.has("relist")) {
						jsonarray = obj.getJSONArray("relist");
						if (jsonarray != null && jsonarray.length() > 0) {
							for (int i = 0; i < jsonarray.length(); i++) {
								JSONObject obj1 = jsonarray.getJSONObject(i);
								list.add(service.parseNote(obj1));
							}

						}
					}
				}
				Message msg = Message.obtain();
				msg.what = 46;
				msg.obj = list;
				handler.sendMessage(msg);
				// Returning here keeps the success path from also sending message 200.
				return body;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		handler.sendEmptyMessage(200);
		return body;
	}
}
