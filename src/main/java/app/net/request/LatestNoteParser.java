/*
 * Parses the latest-note response through HttpManager.parseLatestNotes and forwards the notes,
 * tagged with the caller's loadType, to collectingList.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppLogger;
import app.util2.AppHelper;

public class LatestNoteParser implements ParserJson {
    public final HttpManager helper;
    public final ResultCallback callback;
    public final String loadType;

    public LatestNoteParser(HttpManager helper, ResultCallback callback, String loadType) {
        this.helper = helper;
        this.callback = callback;
        this.loadType = loadType;
    }

    @Override
    public Object parse(String result) {
        return parseBody(result);
    }

    public String parseBody(String result) {
        // Logs the full raw body on every call.
        AppLogger.e("GETLATESTNOTE", "-------getLatestNote---->result:" + result);
        // Starts empty so a blank body or a JSONException forwards an empty list rather than null.
        List<Note> noteList = new ArrayList();
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jso = new JSONObject(result);
                noteList = HttpManager.parseLatestNotes(this.helper, jso, 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Called on every path, so the callback hears back once per parse call.
        HttpManager.collectingList(this.helper, this.callback, noteList, this.loadType);
        return result;
    }
}
