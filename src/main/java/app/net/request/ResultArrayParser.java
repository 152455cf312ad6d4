/*
 * Reduces a response to an int pair of resultcode and noteid and passes it, with the stored load
 * type, to HttpManager.delDraft. The response string is returned as is.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppLogger;
import app.util2.AppHelper;

public class ResultArrayParser implements ParserJson {
    public final HttpManager owner;
    public final ResultCallback callback;
    public final String loadType;

    public ResultArrayParser(HttpManager owner, ResultCallback resultCallback, String str) {
        this.owner = owner;
        this.callback = resultCallback;
        this.loadType = str;

    }

    @Override
    public Object parse(String result) {
        return parseResultArray(result);
    }

    public String parseResultArray(String result) {
        // Defaults of 2 and 0 apply when the body is blank, unparsable or lacks the field. For
        // example, {"resultcode":1} yields [1, 0] and an empty body yields [2, 0].
        int resultCode = 2;
        int userCount = 0;
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("resultcode")) {
                    resultCode = jsonObject.getInt("resultcode");
                }
                // The second slot carries the noteid field.
                if (jsonObject.has("noteid")) {
                    userCount = jsonObject.getInt("noteid");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        int[] resultArray = new int[]{resultCode, userCount};
        AppLogger.logErrorMessage("resultArray -- " + resultCode + " --- " + userCount);
        // delDraft is called on every path, even after a JSON error.
        HttpManager.delDraft(this.owner, this.callback, resultArray, this.loadType);
        return result;
    }
}
