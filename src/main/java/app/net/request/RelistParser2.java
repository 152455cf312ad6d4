/*
 * Parses the "relist" array of a response into Note objects via HttpManager.parseNote. It posts
 * the list to the handler in a message with what 60. parse returns the input unchanged.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Note;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelistParser2 implements ParserJson {
    public final HttpManager manager;
    public final Handler handler;
    public RelistParser2(HttpManager manager, Handler h) {
        this.manager = manager;
        this.handler = h;
    }

    @Override
    public Object parse(String result) {
        parseResult(result);
        return result;
    }

    public String parseResult(String result) {
        JSONArray array = null;
        Note note = null;
        // The list exists before parsing, so blank input, a missing relist or a JSONException
        // still send a message, with an empty or partly filled list.
        ArrayList<Note> list = new ArrayList<Note>();
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jResult = new JSONObject(result);
                if (jResult.has("relist")) {
                    array = jResult.getJSONArray("relist");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject js = array.getJSONObject(i);
                            // Per-item parsing is done by the manager, which is why this parser
                            // holds a reference to it.
                            note = manager.parseNote(js);
                            list.add(note);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Message msg = Message.obtain();
        msg.what = 60;
        msg.obj = list;
        handler.sendMessage(msg);
        return result;
    }
}
