/*
 * Reads "markid" and "charge" from a JSON reply and delivers them to the callback via
 * HttpManager.notifyResult with a null load type. They arrive as a three-element String array,
 * together with the mark given at construction. A blank or unparsable reply delivers null instead.
 * parse delegates to parseResult, which returns the raw string.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkChargeParser implements ParserJson {

    public final HttpManager helper;
    public final String mark;
    public final ResultCallback callback;

    public MarkChargeParser(HttpManager helper, String mark, ResultCallback cb) {
        this.helper = helper;
        this.mark = mark;
        this.callback = cb;
    }

    @Override
    public Object parse(String institution) {
        return parseResult(institution);
    }

    public String parseResult(final String result) {
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jobj = new JSONObject(result);
                String markId = "";
                String charge = "";
                if (jobj.has("markid")) {
                    markId = jobj.getString("markid");
                }
                if (jobj.has("charge")) {
                    charge = jobj.getString("charge");
                }
                // Order is fixed as markid, charge, mark; for example {"markid":"7","charge":"3"}
                // with mark "a" gives ["7","3","a"], and a missing key yields "".
                String[] markID = new String[]{markId, charge, mark};
                HttpManager.notifyResult(helper, callback, markID, null);
                // Returning here prevents the null notification below from also running.
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HttpManager.notifyResult(helper, callback, null, null);
        return result;
    }
}
