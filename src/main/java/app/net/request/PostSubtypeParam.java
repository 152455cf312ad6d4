/*
 * Builds the JSON body for a post request and writes it to the stream as UTF-8. The body holds
 * subtype fixed at 4, the post id, and the jid passed through AppHelper.appendAppFolder.
 * Serialization and write errors are printed and swallowed, so the caller sees no exception.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class PostSubtypeParam implements ParamWraper {
	public final HttpManager service;
	public final int postId;
	public final String jid;

	public PostSubtypeParam(HttpManager service, int postid, String jid) {
		this.service = service;
		this.postId = postid;
		this.jid = jid;
	}

	@Override
	public void writeParam(OutputStream o) {
		JSONObject obj;
		try {
			obj = new JSONObject();
			obj.put("subtype", 4);
			obj.put("postid", postId);
			obj.put("jid", AppHelper.appendAppFolder(jid));
			o.write(obj.toString().getBytes("UTF-8"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
}
