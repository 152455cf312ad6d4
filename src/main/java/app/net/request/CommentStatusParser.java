/*
 * Parses the response to a comment action and notifies the callback with the request's loadType.
 * Only actiontype "11" produces a ParamMap, holding the server's result as status (default "2")
 * and the request's commentid as tagId. Every other action type, and malformed JSON, produce an
 * empty string instead.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentStatusParser implements ParserJson {

    public final ApiClient reader;
    public final Map params;
    public final ResultCallback callback;

    public CommentStatusParser(ApiClient reader, Map params, ResultCallback callback) {
        this.reader = reader;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public Object parse(String rs) {
        return parseBody(rs);
    }

    public String parseBody(String rs) {
        String type = (String) params.get("actiontype");
        try {
            JSONObject obj = new JSONObject(rs);

            if ("11".equals(type)) {
                ApiClient.notifyResult(reader, callback, ParamMap.create().add("status", ApiClient.getString(reader, obj, "result", "2")).add("tagId", (String) params.get("commentid")), (String) params.get("loadType"));

                // Returning here keeps the fallback notification below from firing a second time
                // for the same response.
                return rs;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.notifyResult(reader, callback, "", (String) params.get("loadType"));
        return rs;
    }
}
