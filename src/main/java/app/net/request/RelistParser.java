/*
 * Turns the "relist" array of an ApiClient reply into Note objects and delivers them, using the
 * request's loadType from the params map as the type.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class RelistParser implements ParserJson {
    public final ApiClient apiClient;
    public final ResultCallback resultCallback;
    public final Map params;

    public RelistParser(ApiClient apiClient, ResultCallback resultCallback, Map map) {
        this.apiClient = apiClient;
        this.resultCallback = resultCallback;
        this.params = map;
    }

    @Override
    public Object parse(String resultStr) {
        parseResult(resultStr);
        return resultStr;
    }

    public String parseResult(String resultStr) {
        List<Note> notes = new ArrayList<>();
        if (!AppHelper.isBlank(resultStr)) {
            try {
                // ApiClient.getJsonArray reads the array; when it yields null, the loop is skipped
                // and an empty list is delivered.
                JSONArray relist = ApiClient.getJsonArray(this.apiClient, new JSONObject(resultStr), "relist");
                if (relist != null) {
                    // Notes are built by the HttpManager singleton's parseNote, not by the
                    // ApiClient held in this parser.
                    HttpManager manager = HttpManager.getInstance();
                    for (int i = 0; i < relist.length(); i++) {
                        notes.add(manager.parseNote(relist.getJSONObject(i)));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A missing loadType key gives a null type; the list is delivered even when the reply was
        // blank or failed to parse.
        ApiClient.notifyResult(this.apiClient, this.resultCallback, notes, (String) this.params.get("loadType"));
        return resultStr;
    }
}
