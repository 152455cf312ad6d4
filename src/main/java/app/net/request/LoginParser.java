/*
 * Handles a login response by storing its logincode and hbtoken, plus a uid derived from the jid,
 * as shared request headers in HttpHeaderCache and saving them under the jid. It then reports the
 * response status to a Handler as message 70, with the tag as obj.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

import app.share.HttpHeaderCache;
import app.util.AppUtils;
import app.util2.AppHelper;

public class LoginParser implements ParserJson {
	public final String jid;
	public final String tag;
	public final Handler handler;
	public final HttpManager owner;

	public LoginParser(HttpManager httpManager, String jidToRequest, String tag,
			Handler mHandler) {
		super();
		this.owner = httpManager;
		this.jid = jidToRequest;
		this.tag = tag;
		this.handler = mHandler;
	}

	@Override
	public Object parse(String responseInfo) {
		parseLogin(responseInfo);
		return responseInfo;
	}

	/**
	 * A blank response does nothing at all. A missing logincode or hbtoken is stored as "-1" or an
	 * empty string; a missing status makes getInt throw after the headers were already saved, so
	 * no message is sent.
	 */
	public String parseLogin(String responseInfo) {
		if (!AppHelper.isBlank(responseInfo)) {
			try {
				JSONObject object = new JSONObject(responseInfo);
				String loginCode = object.has("logincode")?object.getString("logincode"):"-1";
				String token = object.has("hbtoken")?object.getString("hbtoken"):"";
				HttpHeaderCache cache = HttpHeaderCache.getInstance();
				cache.putHeader("uid", AppUtils.getUserNameFromAccount(jid));
				cache.putHeader("logincode", loginCode);
				cache.putHeader("hbtoken", token);
				cache.saveToDisk(jid);
				Message msg = Message.obtain();
				msg.what = 70;
				msg.arg1 = object.getInt("status");
				msg.obj = tag;
				handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return responseInfo;
	}

}
