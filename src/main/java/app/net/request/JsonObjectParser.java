/*
 * Parses a response into an org.json JSONObject and hands the raw object to the callback through
 * the owner's collectingList with an empty tag.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectParser implements ParserJson {
    public final ResultCallback callback;
    public final HttpManager owner;

    public JsonObjectParser(HttpManager owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public Object parse(String response) {
        parseJsonObject(response);
        return response;
    }

    public String parseJsonObject(String response) {
        // With no callback the response is not parsed at all; a response that is not a JSON object
        // is printed and the callback is never told.
        if (callback != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                owner.collectingList(callback, jsonObject, "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return response;
    }
}
