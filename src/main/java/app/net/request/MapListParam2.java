/*
 * Serialises a flat map of string fields plus an optional list of maps as one UTF-8 JSON object
 * onto a request body stream; when the list is given, it goes under the key list as an array of
 * objects.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapListParam2 implements ParamWraper {
    public final ArrayList list;
    public final HashMap fields;
    public final ApiClient dispatcher;

    public MapListParam2(ApiClient dispatcher, HashMap fields, ArrayList list) {
        this.dispatcher = dispatcher;
        this.fields = fields;
        this.list = list;
    }

    @Override
    public void writeParam(OutputStream os) {
        try {
            JSONObject json = new JSONObject();
            for (Object s : fields.keySet()) {
                // Each top-level value is cast to String, so a non-String value throws
                // ClassCastException, which neither catch block handles.
                json.put((String) s, (String) fields.get(s));
            }
            if(list != null) {
                JSONArray jsonArray = new JSONArray();
                for(int i = 0; i < list.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    HashMap hashMap = (HashMap)list.get(i);
                    for (Object s : hashMap.keySet()) {
                        // List entries must be HashMaps; their values are put without a cast, so
                        // numbers and booleans keep their JSON types.
                        jsonObject.put((String) s, hashMap.get(s));
                    }
                    jsonArray.put(jsonObject);
                }
                json.put("list", jsonArray);
            }
            os.write(json.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
