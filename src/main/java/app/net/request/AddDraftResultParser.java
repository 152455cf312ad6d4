/*
 * Parses the server's reply to a draft upload and reports the outcome through the owning
 * HttpManager's notifyResult, passing the fixed message string each time. Replies that fail the
 * url check below are reported with a null result, and so are replies with malformed JSON.
 */
package app.net.request;

import android.util.Log;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDraftResultParser implements ParserJson {
    public final HttpManager owner;
    public final ResultCallback callback;
    public final String url;
    public final String message;

    public AddDraftResultParser(HttpManager owner,ResultCallback callback,String url,String message) {
        this.owner = owner;
        this.callback = callback;
        this.url = url;
        this.message = message;
    }

    @Override
    public Object parse(String rawData) {
        Log.i("HttpManager", "addDraft  result = " + rawData);
        // Without a callback, the reply is only logged and returned unparsed.
        if (callback != null) {
            try {
                JSONObject obj1 = new JSONObject(rawData);
                String resultUrl = "";
                // The default of 2 makes a reply without resultcode fail the success check.
                int resultCode = 2;
                if (obj1.has("url")) {
                    resultUrl = obj1.getString("url");
                }
                if (obj1.has("resultcode")) {
                    resultCode = obj1.getInt("resultcode");
                }
                if (callback != null) {
                    // success only when the server confirms the same url that was uploaded
                    if (resultCode == 1 && resultUrl.equals(url)) {
                        owner.notifyResult(callback, Integer.valueOf(resultCode), message);
                    } else {
                        owner.notifyResult(callback, null, message);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON is reported like a rejected upload, with a null result.
                owner.notifyResult(callback, null, message);
            }
        }
        // The raw text is returned whatever happened above.
        return rawData;
    }

}
