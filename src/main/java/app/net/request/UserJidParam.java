/*
 * Writes a body holding only the current user's jid, taken from AppHelper.getUserDirectory, as
 * UTF-8 JSON to the request stream after logging it; errors are printed and swallowed rather than
 * thrown.
 */
package app.net.request;

import android.util.Log;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class UserJidParam implements ParamWraper {
	public final HttpManager service;

	public UserJidParam(HttpManager service) {
		this.service = service;
	}

	@Override
	public void writeParam(OutputStream o) {
		JSONObject obj;
		try {
			obj = new JSONObject();
			obj.put("jid", AppHelper.getUserDirectory());
			Log.i("HttpManager", "--------------obj:" + obj.toString());
			o.write(obj.toString().getBytes("UTF-8"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}
}
