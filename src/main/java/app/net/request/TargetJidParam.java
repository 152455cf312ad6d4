/*
 * Writes a JSON body with actiontype 7 that pairs the user's jid with a target jid under vsjid,
 * both passed through AppHelper.appendAppFolder. It goes to the request stream as UTF-8, and JSON
 * and I/O errors are printed and swallowed.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class TargetJidParam implements ParamWraper {
	public final HttpManager service;
	public final String jid;
	public final String targetJid;

	public TargetJidParam(HttpManager service, String jid, String targetJid) {
		this.service = service;
		this.jid = jid;
		this.targetJid = targetJid;
	}

	@Override
	public void writeParam(OutputStream o) {
		JSONObject obj;
		try {
			obj = new JSONObject();
			obj.put("jid", AppHelper.appendAppFolder(jid));
			obj.put("actiontype", 7);
			obj.put("vsjid", AppHelper.appendAppFolder(targetJid));
			o.write(obj.toString().getBytes("UTF-8"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
}
