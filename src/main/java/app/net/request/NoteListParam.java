/*
 * Builds a JSON request body from the entries of param plus a relist array of {"noteid": id}
 * objects, one per element of mIdsList in list order, and writes it as UTF-8.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util2.AppHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteListParam implements ParamWraper {
	public final List mIdsList;
	public final Map param;
	public final ApiClient owner;
	public NoteListParam(ApiClient appHttpClient,Map loginParams, List noteIds) {
		super();
		owner = appHttpClient;
		this.param = loginParams;
		this.mIdsList = noteIds;
	}

	@Override
	public void writeParam(OutputStream outs) {
		try {
			JSONObject singleObject = new JSONObject();
			Set<String> keys = param.keySet();
			for(String key : keys){
				singleObject.put(key, param.get(key));
			}
			JSONArray array = new JSONArray();
			// When AppHelper.isListEmpty reports the id list empty, relist is still sent, as an
			// empty array.
			if(!AppHelper.isListEmpty(mIdsList)){
				for(int i=0;i<mIdsList.size();i++){
					JSONObject obj = new JSONObject();
					obj.put("noteid", mIdsList.get(i));
					array.put(obj);
				}
			}
			// Put after the param entries, so it replaces any "relist" key that param held.
			singleObject.put("relist", array);
			outs.write(singleObject.toString().getBytes("UTF-8"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
