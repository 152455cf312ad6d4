/*
 * Reads an integer resultcode from the response and passes it, with the caller's extra string, to
 * HttpManager.collectingList. collectingList is called even for a blank or malformed body.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class ResultCodeParser implements ParserJson {

    public final HttpManager dispatcher;
    public final ResultCallback callback;
    public final String extra;

    public ResultCodeParser(HttpManager dispatcher, ResultCallback callback, String extra) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.extra = extra;
    }

    @Override
    public Object parse(String rs) {
        return parseBody(rs);
    }

    public String parseBody(String rs) {

        // 2 remains when the body is blank, not JSON, or lacks resultcode. A non-integer
        // resultcode throws a JSONException, which is printed and also leaves 2; e.g.
        // {"resultcode":0} passes 0.
        int result = 2;

        if (!AppHelper.isBlank(rs)) {

            try {
                JSONObject resultJson = new JSONObject(rs);
                if (resultJson.has("resultcode")) {
                    result = resultJson.getInt("resultcode");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HttpManager.collectingList(dispatcher, callback, result, extra);

        return rs;
    }
}
