/*
 * Reads a comment-operation response into a SortOption and posts it to the Handler as message 103,
 * with arg1 set to the type given at construction. The message is sent whether or not the body is
 * blank or parses, so the receiver may get an option holding only SortOption's own defaults.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import app.model.SortOption;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentResultParser2 implements ParserJson {
	public final HttpManager owner;
	public final int type;
	public final Handler handler;

	public CommentResultParser2(HttpManager owner, int type, Handler handler) {
		this.owner = owner;
		this.type = type;
		this.handler = handler;
	}

	@Override
	public Object parse(String resultStr) {
		parseBody(resultStr);
		return resultStr;
	}

	public String parseBody(String resultStr) {
		SortOption option = new SortOption();
		if (!AppHelper.isBlank(resultStr)) {
			try {
				// Each key is copied only when present. The mapping is resultcode to index, noteid
				// to offset, comnum to status, and uuid to title.
				JSONObject json = new JSONObject(resultStr);
				if (json.has("resultcode")) {
					option.setIndex(json.getInt("resultcode"));
				}
				if (json.has("noteid")) {
					option.setOffset(json.getInt("noteid"));
				}
				if (json.has("comnum")) {
					option.setStatus(json.getInt("comnum"));
				}
				if (json.has("uuid")) {
					option.setTitle(json.getString("uuid"));
				}
			} catch (JSONException e) {
				// A JSONException stops copying at the failing key, so fields already set stay in
				// the option that is sent.
				e.printStackTrace();
			}
		}

		Message msg = Message.obtain();
		msg.what = 103;
		msg.arg1 = type;
		msg.obj = option;
		handler.sendMessage(msg);
		return resultStr;
	}
}
