/*
 * Serialises a parameter map as one JSON object and writes its UTF-8 bytes to a request body
 * stream, for example {"a":"1"} for one pair, or {} for an empty map.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamJsonWriter implements ParamWraper {

    public final ApiClient target;

    public final HashMap params;

    public ParamJsonWriter(ApiClient httpclient, HashMap hashmap) {
        target = httpclient;
        params = hashmap;
    }

    @Override
    public void writeParam(OutputStream outputstream) {
        JSONObject jsonobject;
        try {
            jsonobject = new JSONObject();
            for (Iterator iterator = params.keySet().iterator(); iterator
                    .hasNext(); ) {
                String s = (String) iterator.next();
                // Keys and values are cast to String, so any other type fails with
                // ClassCastException.
                jsonobject.put(s, (String) params.get(s));
            }

            // The stream is neither flushed nor closed here; the caller keeps ownership of it.
            outputstream.write(jsonobject.toString().getBytes("UTF-8"));
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            return;
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
            return;
        }
    }
}
