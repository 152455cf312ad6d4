/*
 * Builds the JSON body for a note recommendation request, writes it in UTF-8 to the given stream,
 * and then logs the same JSON. Only writeParam touches the stream; the constructor just keeps the
 * ids and title.
 */
package app.net.request;

import android.util.Log;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class NoteRecommendParam implements ParamWraper {

    public final HttpManager helper;
    public final String jid;
    public final int noteId;
    public final int bookId;
    public final int classId;
    public final String recommendTitle;

    public NoteRecommendParam(HttpManager forumApi, String jid, int noteId, int bookId, int classId, String recommendTitle) {
        this.helper = forumApi;
        this.jid = jid;
        this.noteId = noteId;
        this.bookId = bookId;
        this.classId = classId;
        this.recommendTitle = recommendTitle;
    }

    @Override
    public void writeParam(OutputStream out) {
        try {
            JSONObject obj1 = new JSONObject();
            obj1.put("jid", AppHelper.appendAppFolder(jid));
            obj1.put("actiontype", 1);
            obj1.put("noteid", noteId);
            obj1.put("bookid", bookId);
            obj1.put("classid", classId);
            obj1.put("recomtitle", recommendTitle);
            // adminjid comes from the saved account_username setting, defaulting to an empty
            // string, and goes through the same appendAppFolder step as jid.
            obj1.put("adminjid", AppHelper.appendAppFolder(HuabaApplication.mSettings.getString("account_username", "")));
            out.write(obj1.toString().getBytes("UTF-8"));
            // Logging happens only after a successful write. An exception skips it and is printed,
            // not rethrown.
            Log.i("HttpManager", "------>obj1:" + obj1.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
