/*
 * Writes the body of a draft upload as UTF-8 JSON to the request stream. The body holds the
 * constructor's draft fields plus the user directory, the stored account password, the URL-encoded
 * device model and an order id. The JSON is logged without the password before the bytes are
 * written. JSON and I/O errors are printed and swallowed, so no exception reaches the caller.
 */
package app.net.request;

import android.os.Build;
import android.util.Log;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class AddDraftParam implements ParamWraper {
	public final HttpManager service;
	public final String url;
	public final String picUrl;
	public final String title;
	public final float aspectRatio;
	public final int playWay;
	public final int width;
	public final int height;
	public final int strokeNum;
	public final int picNum;
	public final String orderId;

	public AddDraftParam(HttpManager service, String url, String picUrl, String title,
		float aspectRatio, int playWay, int width, int height,
		int strokeNum, int picNum, String orderId) {
		this.service = service;
		this.url = url;
		this.picUrl = picUrl;
		this.title = title;
		this.aspectRatio = aspectRatio;
		this.playWay = playWay;
		this.width = width;
		this.height = height;
		this.strokeNum = strokeNum;
		this.picNum = picNum;
		this.orderId = orderId;
	}

	@Override
	public void writeParam(OutputStream o) {
		// An empty string goes out as passwd when no password has been saved under
		// account_password.
		String passwd = HuabaApplication.mSettings.getString("account_password", "");
		JSONObject obj;
		try {
			obj = new JSONObject();
			obj.put("jid", AppHelper.getUserDirectory());
			obj.put("passwd", passwd);
			obj.put("url", url);
			obj.put("picurl", picUrl);
			obj.put("title", title);
			obj.put("aspectratio", aspectRatio);
			obj.put("playway", playWay);
			obj.put("width", width);
			// The height is sent under the key high.
			obj.put("high", height);
			obj.put("strokenum", strokeNum);
			obj.put("picnum", picNum);
			obj.put("device", AppHelper.urlEncode(Build.MODEL));
			// A null orderId is sent as an empty string, so the key is always present.
			obj.put("orderid", orderId != null ? orderId : "");
			// the password is kept out of the log
			JSONObject logObj = new JSONObject(obj.toString());
			logObj.remove("passwd");
			Log.i("HttpManager", "----addDraft----obj1:" + logObj.toString());
			o.write(obj.toString().getBytes("UTF-8"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
}
