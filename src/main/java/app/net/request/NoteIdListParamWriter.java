/*
 * Builds a JSON request body from the stored parameter map and writes it to the stream as UTF-8.
 * It adds a "relist" array with one {"noteid": id} object for each entry of noteIds. Map values
 * are put as objects, not cast to String.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteIdListParamWriter implements ParamWraper {
    public final ApiClient manager;
    public final Map params;
    public final List noteIds;
    public NoteIdListParamWriter(ApiClient manager, Map params, List noteIds) {
        this.manager = manager;
        this.params = params;
        this.noteIds = noteIds;
    }
    @Override
    public void writeParam(OutputStream os) {
        try {
            JSONObject jobj = new JSONObject();
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                jobj.put((String) key, value);
            }
            JSONArray array = new JSONArray();
            // An empty list still produces "relist": [] in the body, because the array is added
            // regardless.
            if (!AppHelper.isListEmpty(noteIds)) {
                for (int i = 0; i < noteIds.size(); i++) {
                    JSONObject json = new JSONObject();
                    json.put("noteid", noteIds.get(i));
                    array.put(json);
                }
            }
            // relist is put after the map entries, so a map key named relist is replaced by the
            // array.
            jobj.put("relist", array);
            OutputStream out = os;
            out.write(jobj.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
