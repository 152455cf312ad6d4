/*
 * Serializes a HashMap of string pairs into one JSON object and writes it as the UTF-8 request
 * body. getPayHistory uses it for its POST.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class JsonParamWriter2 implements ParamWraper {
	
	public final ApiClient api;
	public final HashMap params;

	public JsonParamWriter2(ApiClient api, HashMap params) {
		this.api = api;
		this.params = params;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void writeParam(OutputStream stream) {
		try {
			JSONObject jsonObject = new JSONObject();
			// Every value is cast to String. A non-String value throws ClassCastException, which
			// neither catch block handles.
			for (String key : (Set<String>) params.keySet()) {
				jsonObject.put(key, (String) params.get(key));
			}
			// A JSON or IO failure is only printed, so the stream may end up with nothing written.
			stream.write(jsonObject.toString().getBytes("UTF-8"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
