/*
 * Writes the request body {"reqtype":"migu","jid":...} as UTF-8, with the jid passed through
 * AppHelper.appendAppFolder; JSON and I/O errors are only printed, leaving the body unwritten or
 * partial.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import app.util2.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MiguParam implements ParamWraper {
	public final String jid;
	public final HttpManager owner;

	public MiguParam(HttpManager httpManager, String jidToRequest) {
		super();
		this.owner = httpManager;
		this.jid = jidToRequest;
	}

	@Override
	public void writeParam(OutputStream out) {
		try {
			JSONObject single = new JSONObject();
			single.put("reqtype", "migu");
			single.put("jid", AppHelper.appendAppFolder(jid));
			out.write(single.toString().getBytes("UTF-8"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
