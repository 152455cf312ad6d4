/*
 * Writes a JSON request body as UTF-8, made of flat String parameters plus a referenceImages array
 * with one object per map in the image list.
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

public class ReferenceImagesParamWriter implements ParamWraper {
    public final ArrayList images;
    public final HashMap params;
    public final ApiClient owner;

    public ReferenceImagesParamWriter(ApiClient owner, HashMap hashMap, ArrayList arrayList) {
        this.owner = owner;
        this.params = hashMap;
        this.images = arrayList;

    }

    @Override
    public void writeParam(OutputStream out) {
        try {
            JSONObject obj = new JSONObject();
            for (String key : (Set<String>) this.params.keySet()) {
                // Parameter values must be Strings to pass this cast.
                obj.put(key, (String) this.params.get(key));
            }
            JSONArray array = new JSONArray();
            for (int i = 0; i < this.images.size(); i++) {
                JSONObject temp = new JSONObject();
                // Each image entry must be a HashMap. Its values are put without casting, so
                // numbers and other JSON types keep their type.
                HashMap map = (HashMap) this.images.get(i);
                for (String key2 : (Set<String>) map.keySet()) {
                    temp.put(key2, map.get(key2));
                }
                array.put(temp);
            }
            // This is put after the parameter loop, so a referenceImages key in params is
            // overwritten. An empty image list still writes an empty array.
            obj.put("referenceImages", array);
            out.write(obj.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
