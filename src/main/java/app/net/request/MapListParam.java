/*
 * Writes a JSON request body whose top level holds the entries of params and whose relist array
 * holds one object per map in items, encoded as UTF-8 to the output stream.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapListParam implements ParamWraper {
	public final HashMap params;
	public final ArrayList items;
	public final ApiClient owner;
	public MapListParam(ApiClient appHttpClient, HashMap loginParams, ArrayList bookIds) {
		super();
		owner = appHttpClient;
		this.params = loginParams;
		this.items = bookIds;
	}
	@Override
	public void writeParam(OutputStream outs) {
		try {
			JSONObject single = new JSONObject();
			Set<String> keys = params.keySet();
			for(String key : keys){
				// Every value in params must be a String, since the cast throws
				// ClassCastException, which is not caught here.
				single.put(key, (String)params.get(key));
			}
			JSONArray array = new JSONArray();
			for(int i=0;i<items.size();i++){
				JSONObject obj = new JSONObject();
				HashMap item = (HashMap) items.get(i);
				Set<String> mapKeys = item.keySet();
				for(String key : mapKeys){
					obj.put(key, item.get(key));
				}
				array.put(obj);
			}
			// Put last, so a "relist" key in params is replaced; an empty items list gives an
			// empty array.
			single.put("relist", array);
			outs.write(single.toString().getBytes("UTF-8"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
