/*
 * Reads "status" and "jid" from a response and sends them to the Handler as message 0, with status
 * in arg1 and the jid string in obj.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class StatusMessageParser2 implements ParserJson {
	public final HttpManager owner;
	public final Handler handler;

	public StatusMessageParser2(HttpManager owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public Object parse(String resultStr) {
		parseBody(resultStr);
		return resultStr;
	}

	public String parseBody(String resultStr) {
		// A blank body or a JSONException sends no message at all. A valid object missing both
		// keys still sends status 0 with a null jid.
		if (!AppHelper.isBlank(resultStr)) {
			try {
				JSONObject json = new JSONObject(resultStr);
				int status = 0;
				String jid = null;
				if (json.has("status")) {
					status = json.getInt("status");
				}
				if (json.has("jid")) {
					jid = json.getString("jid");
				}
				Message message = Message.obtain();
				message.what = 0;
				message.arg1 = status;
				message.obj = jid;
				handler.sendMessage(message);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return resultStr;
	}
}
