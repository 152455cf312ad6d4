/*
 * Reads an int result from the response and posts a Handler message with what 38, that result as
 * arg1 and the construction-time text, parsed as an int, as arg2.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结果消息解析器
 */
public class ResultMessageParser implements ParserJson {
	public final HttpManager owner;
	public final String text;
	public final Handler handler;

	public ResultMessageParser(HttpManager owner, String result, Handler mHandler) {
		this.owner = owner;
		this.text = result;
		this.handler = mHandler;
	}

	@Override
	public Object parse(String result) {
		parseResult(result);
		return result;
	}

	public String parseResult(String result){
		int resultValue = 0;
		// Blank input, unparsable JSON or a missing result key leaves the value at 0.
		if (AppHelper.isBlank(result)) {
		} else {
			try {
				JSONObject data = new JSONObject(result);
				if (data.has("result"))
					resultValue = data.getInt("result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Message msg = Message.obtain();
		msg.what = 38;
		msg.arg1 = resultValue;
		// A blank text leaves arg2 at 0; non-numeric text makes Integer.parseInt throw
		// NumberFormatException before the message is sent.
		if(!AppHelper.isBlank(text)){
			msg.arg2 = Integer.parseInt(text);
		}
		handler.sendMessage(msg);
		return result;
	}
}
