/*
 * Logs the raw charge response and passes it unparsed, null or blank included, to
 * HttpManager.delDraft with an empty load type, then returns it.
 */
package app.net.request;

import android.util.Log;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class ChargeResultParser implements ParserJson {
    public final HttpManager owner;
    public final ResultCallback callback;

    public ChargeResultParser(HttpManager owner, ResultCallback resultCallback) {
        this.owner = owner;
        this.callback = resultCallback;
    }

    @Override
    public Object parse(String result) {
        return parseCharge(result);
    }

    public String parseCharge(String result) {
        Log.i("COPYRIGHTGETCHARGE", "GetCharge  result = " + result);
        // No JSON parsing happens here; the string goes on exactly as received.
        HttpManager.delDraft(this.owner, this.callback, result, "");
        return result;
    }
}
