/*
 * Writes a request body as UTF-8 JSON. Every param except loadType is copied as a string field. A
 * "referenceImages" array is built from the Note list, with one object per note holding noteid and
 * url.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;
import com.lanberix.huabar.model.Note;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferenceImagesWriter implements ParamWraper {
    public final ApiClient client;
    public final HashMap params;
    public final ArrayList images;

    public ReferenceImagesWriter(ApiClient client, HashMap params, ArrayList images) {
        this.client = client;
        this.params = params;
        this.images = images;
    }

    @Override
    public void writeParam(OutputStream stream) {
        try {
            JSONObject obj = new JSONObject();
            for (Object key : params.keySet()) {
                // loadType is kept out of the body. The casts require String keys and values;
                // anything else throws ClassCastException, which these catch blocks do not handle.
                if (!"loadType".equals(key)) {
                    obj.put((String) key, (String) params.get(key));
                }
            }
            JSONArray array = new JSONArray();
            for (int i = 0; i < images.size(); i++) {
                JSONObject object = new JSONObject();
                int noteid = ((Note) images.get(i)).getNoteId();
                // A negative note id is sent as noteid "0" with the note's wifi URL. A
                // non-negative id is sent as itself with the nail path. For example, -1 gives "0"
                // and 42 gives "42".
                if (noteid < 0) {
                    object.put("noteid", String.valueOf(0));
                    object.put("url", String.valueOf(((Note) images.get(i)).getWifiUrl()));
                } else {
                    object.put("noteid", String.valueOf(noteid));
                    object.put("url", String.valueOf(((Note) images.get(i)).getNailPath()));
                }
                array.put(object);
            }
            // An empty images list yields "referenceImages":[].
            obj.put("referenceImages", array);
            OutputStream output = stream;
            // The stream is written but neither flushed nor closed here.
            output.write(obj.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
