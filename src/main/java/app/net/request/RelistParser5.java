/*
 * Parses a relist response into Note objects and posts them to a Handler as a message with what
 * 44, carrying the caller's relistType in arg1. Only responses whose "subtype" is 2 contribute
 * notes.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Note;

import java.util.ArrayList;
import java.util.List;

import app.util2.AppHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelistParser5 implements ParserJson {
    public final Handler handler;
    public final int relistType;
    public final HttpManager owner;

    public RelistParser5(HttpManager owner, int relistType, Handler handler) {
        this.owner = owner;
        this.relistType = relistType;
        this.handler = handler;
    }

    @Override
    public Object parse(String response) {
        parseRelist(response);
        return response;
    }

    public String parseRelist(String response) {
        List<Note> notes = new ArrayList<Note>();
        if (!AppHelper.isEmpty(response)) {
            try {
                JSONObject j = new JSONObject(response);
                // A missing subtype counts as 0, so such a response posts an empty list; subtype 2
                // reads the "relist" array and converts each object with the owner's parseNote.
                int subType = j.has("subtype") ? j.getInt("subtype") : 0;
                if (subType == 2) {
                    JSONArray list = j.getJSONArray("relist");
                    if (list != null && list.length() > 0) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject note = list.getJSONObject(i);
                            if (note != null) {
                                notes.add(owner.parseNote(note));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // The message is sent on every path, including an empty response or a JSONException, so
        // the handler receives a list, possibly empty.
        Message msg = Message.obtain();
        msg.what = 44;
        msg.obj = notes;
        msg.arg1 = relistType;
        handler.sendMessage(msg);
        return response;
    }
}
