/*
 * Reads the integer "result" field of a response and reports it as an Integer through the HTTP
 * manager under the request tag. The raw string is returned.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class ResultCodeParser10 implements ParserJson {
    public final HttpManager helper;
    public final ResultCallback callback;
    public final String requestTag;

    public ResultCodeParser10(HttpManager helper, ResultCallback callback, String requestTag) {
        this.helper = helper;
        this.callback = callback;
        this.requestTag = requestTag;
    }

    @Override
    public String parse(String result) {
        // The default of 2 is reported for a blank body, for a body that is not a JSON object, and
        // for one without "result".
        int resultCode = 2;
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jb = new JSONObject(result);
                if (jb.has("result")) {
                    // org.json's getInt also accepts numeric strings such as "3". Any other
                    // non-numeric value throws and leaves the default of 2.
                    resultCode = jb.getInt("result");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        helper.notifyResult(callback, Integer.valueOf(resultCode), requestTag);
        return result;
    }
}
