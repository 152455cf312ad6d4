/*
 * Writes the request body as one UTF-8 JSON object holding AppHelper's user directory under "jid",
 * plus the action type and post id fixed at construction.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionParamWriter2 implements ParamWraper {
	public final HttpManager owner;
	public final int actionType;
	public final int postId;

	public ActionParamWriter2(HttpManager owner, int actionType, int postId) {
		this.owner = owner;
		this.actionType = actionType;
		this.postId = postId;
	}


	@Override
	public void writeParam(OutputStream os) {
		// JSON and I/O errors are printed and swallowed, so the caller sees no exception and the
		// stream may get an empty or partial body.
		try {
			JSONObject json = new JSONObject();
			json.put("jid", AppHelper.getUserDirectory());
			json.put("actiontype", actionType);
			json.put("postid", postId);
			os.write(json.toString().getBytes("UTF-8"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
