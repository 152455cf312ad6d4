/*
 * Turns the "relist" array of a JSON reply into a note list via HttpManager.parseNoteListWithIndex
 * and posts it to the handler as message 19 in msg.obj. The raw reply is returned.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class RelistParser7 implements ParserJson {
    public final Handler handler;
    public final HttpManager dispatcher;

    public RelistParser7(HttpManager dispatcher, Handler handler) {
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {
        return parseResponse(result);
    }

    public String parseResponse(String result) {
        // Starts empty so the handler always receives a list: a blank reply, a missing "relist" or
        // malformed JSON all post this empty list.
        List noteList = new ArrayList<>();
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.has("relist")) {
                    JSONArray array = obj.getJSONArray("relist");
                    noteList = HttpManager.parseNoteListWithIndex(dispatcher, array, 2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Message msg = Message.obtain();
        msg.what = 19;
        msg.obj = noteList;
        handler.sendMessage(msg);
        return result;
    }
}
