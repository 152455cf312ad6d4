/*
 * Builds a JSON request body for one note. It contains the noteid, the jid passed through
 * AppHelper.appendAppFolder, and a relist array that turns each map entry into a {"parameter":
 * key, "value": value} object. The body is written to the stream as UTF-8. JSON and I/O errors are
 * printed and not passed on.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class NoteRelistParamWriter implements ParamWraper{

    public final HttpManager dispatcher;
    public final int noteId;
    public final String jid;
    public final Map params;

    public NoteRelistParamWriter(HttpManager dispatcher, int noteId, String jid, Map params) {

        this.dispatcher = dispatcher;
        this.noteId = noteId;
        this.jid = jid;
        this.params = params;
    }

    @Override
    public void writeParam(OutputStream output) {

        JSONObject postObj = new JSONObject();
        try {
            postObj.put("noteid", noteId);
            postObj.put("jid", AppHelper.appendAppFolder(jid));

            JSONArray relistVal = new JSONArray();

            // The loop needs String keys. Entries come out in the map's own iteration order; e.g.
            // {"size":3} becomes [{"parameter":"size","value":3}].
            Set<String> set = params.keySet();
            for (String key: set) {
                Object value = params.get(key);
                JSONObject valueObj = new JSONObject();
                valueObj.put("parameter", key);
                valueObj.put("value", value);
                relistVal.put(valueObj);
            }
            postObj.put("relist", relistVal);

            String str = postObj.toString();
            output.write(str.getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
