/*
 * Parses a note-list body through HttpManager.parseNoteListFromJson and delivers the resulting
 * list, with the stored loadType, to the ResultCallback through HttpManager.notifyResult.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class ListResponseParser implements ParserJson {
    public final HttpManager httpManager;
    public final ResultCallback callback;
    public final String loadType;

    public ListResponseParser(HttpManager httpManager, ResultCallback callback, String loadType) {
        this.httpManager = httpManager;
        this.callback = callback;
        this.loadType = loadType;
    }

    @Override
    public Object parse(String s) {
        parseBody(s);
        return s;
    }

    public String parseBody(String result) {
        // Starts as an empty list, so a blank or non-JSON body still delivers [] instead of
        // skipping the callback.
        List list = new ArrayList<>();
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                // On success, the list returned here replaces the empty default.
                list = HttpManager.parseNoteListFromJson(httpManager, obj, 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HttpManager.notifyResult(httpManager, callback, list, loadType);
        return result;
    }
}
