/*
 * Writes a collection request body as UTF-8 JSON to the given stream: subtype 3, the jid passed
 * through AppHelper.appendAppFolder, and a relist array with one collectionid object per list
 * element.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏参数写入
 */
public class CollectionParamWriter implements ParamWraper {

	public final HttpManager owner;
	public final String jid;
	public final List list;

	public CollectionParamWriter(HttpManager owner, String jid, List list ) {
		this.owner = owner;
		this.jid = jid;
		this.list = list;
	}

	@Override
	public void writeParam(OutputStream outSteam) {
		try {
			JSONObject jData = new JSONObject();
			jData.put("subtype", 3);
			jData.put("jid", AppHelper.appendAppFolder(jid));
			JSONArray jArray = new JSONArray();
			// With an empty list the relist key is still written, holding an empty array.
			if(!AppHelper.isListEmpty(list)){
				for(int i = 0; i < list.size(); i++){
					JSONObject oneJs = new JSONObject();
					oneJs.put("collectionid", list.get(i));
					jArray.put(oneJs);
				}
			}
			jData.put("relist", jArray);
			outSteam.write(jData.toString().getBytes("UTF-8"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
