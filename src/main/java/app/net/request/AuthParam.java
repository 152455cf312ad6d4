/*
 * Serializes one authentication request body as a single JSON object and writes it to the request
 * output stream in UTF-8. The caller's type, token and tel go in as given, the device id and jid
 * are first transformed by AppHelper, and the app version comes from HuabaApplication.
 */
package app.net.request;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.UiUtils;
import app.util2.AppHelper;

public class AuthParam implements ParamWraper {

	public final String type;
	public final String token;
	public final String jid;
	public final String tel;
	public final HttpManager owner;

	public AuthParam(HttpManager owner,String type, String token, String jid, String tel) {
		super();
		this.owner = owner;
		this.type = type;
		this.token = token;
		this.jid = jid;
		this.tel = tel;
	}

	/**
	 * A JSONException or IOException is only printed, so the stream may get no body or only part
	 * of one, and the caller is not told.
	 */
	@Override
	public void writeParam(OutputStream out) {
		try {
			JSONObject single = new JSONObject();
			single.put("type", type);
			single.put("token", token);
			single.put("imei", AppHelper.urlEncode(AppHelper.getSavedId(UiUtils.getAppContext())));
			single.put("version", HuabaApplication.appVersion);
			single.put("jid", AppHelper.appendAppFolder(jid));
			single.put("tel",tel);
			out.write(single.toString().getBytes("UTF-8"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
