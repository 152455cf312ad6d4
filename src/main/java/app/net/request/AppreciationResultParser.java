/*
 * Logs a response and, depending on its content and the type value, hands a result to
 * HttpManager.delDraft with the stored callback and loadType. The raw response string is always
 * returned unchanged.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import app.util.AppLogger;
import app.util2.AppHelper;

public class AppreciationResultParser implements ParserJson {
    public final HttpManager owner;
    public final ResultCallback callback;
    public final String loadType;
    public final int type;

    public AppreciationResultParser(HttpManager httpManager, int i, ResultCallback resultCallback, String str) {
        this.owner = httpManager;
        this.type = i;
        this.callback = resultCallback;
        this.loadType = str;
    }

    @Override
    public Object parse(String result) {
        return parseAppreciation(result);
    }

    public String parseAppreciation(String result) {
        AppLogger.logError("GETAPPRECIATION", "result = " + result);
        // A blank response is reported as null. For a nonblank one, only type 8 reports anything:
        // the value HttpManager.getInvcode extracts from it. Every other type reports nothing.
        if (AppHelper.isBlank(result)) {
            HttpManager.delDraft(this.owner, this.callback, null, this.loadType);
        } else if (this.type == 8) {
            HttpManager.delDraft(this.owner, this.callback, HttpManager.getInvcode(this.owner, result), this.loadType);
        }
        return result;
    }
}
