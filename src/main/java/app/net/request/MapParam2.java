/*
 * Serializes a string-to-string map as one flat JSON object and writes it to the request stream as
 * UTF-8; JSON and I/O errors are printed and swallowed.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MapParam2 implements ParamWraper {

	public final ApiClient helper;
	public final HashMap params;

	public MapParam2(ApiClient helper, HashMap params) {
		this.helper = helper;
		this.params = params;
	}

	@Override
	public void writeParam(OutputStream o) {
		JSONObject obj;
		try {
			obj = new JSONObject();
			Set keys = params.keySet();
			Iterator iterator = keys.iterator();
			while (iterator.hasNext()) {
				String name = (String) iterator.next();
				// Keys and values must be Strings, or this cast throws ClassCastException, which
				// escapes writeParam; a null value makes put drop the key.
				String value = (String) params.get(name);
				obj.put(name, value);
			}

			o.write(obj.toString().getBytes("UTF-8"));

		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
}
