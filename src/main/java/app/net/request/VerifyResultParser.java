/*
 * Reads vsjid, result and msg from a response and reports them to the owner's notifyResult with
 * the stored tag, as a three-element String array in that order.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyResultParser implements ParserJson {
    public final HttpManager owner;
    public final ResultCallback callback;
    public final String tag;

    public VerifyResultParser(HttpManager owner, ResultCallback callback, String tag) {
        this.owner = owner;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public Object parse(String resultStr) {
        parseBody(resultStr);
        return resultStr;
    }

    public String parseBody(String resultStr) {
        String vsjid = null;
        // The defaults are null, 2 and an empty string, so a blank or unparsable body reports
        // {null, "2", ""}. A JSONException partway through keeps the values already read.
        int result = 2;
        String msg = "";
        if (!AppHelper.isBlank(resultStr)) {
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                if (jsonObject.has("vsjid")) {
                    vsjid = jsonObject.getString("vsjid");
                }
                if (jsonObject.has("result")) {
                    result = jsonObject.getInt("result");
                }
                // msg is read through the owner's optString with an empty default.
                msg = owner.optString(jsonObject, "msg", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // result is turned into text by concatenation, so 1 becomes "1".
        String[] vsArray = {vsjid, "" + result, msg};
        owner.notifyResult(callback, vsArray, tag);
        return resultStr;
    }
}
