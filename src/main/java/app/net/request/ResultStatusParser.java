/*
 * Extracts the result code from a response and sends it to the handler as arg1 of message what 62;
 * the message goes out even when the body is blank or not valid JSON.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class ResultStatusParser implements ParserJson {
	public final HttpManager service;
	public final Handler handler;

	public ResultStatusParser(HttpManager service, Handler handler) {
		this.service = service;
		this.handler = handler;
	}


	@Override
	public Object parse(String body) {
		parseBody(body);
		return body;
	}

	public String parseBody(String body) {
		// 2 is sent when the body is blank, unparseable or has no result key.
		int status = 2;
		if (!AppHelper.isBlank(body)) {
			try {
				JSONObject obj = new JSONObject(body);
				if (obj.has("result"))
					status = obj.getInt("result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Message msg = Message.obtain();
		msg.what = 62;
		msg.arg1 = status;
		handler.sendMessage(msg);
		return body;
	}
}
