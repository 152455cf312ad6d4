/*
 * Reads resultcode from a response and posts it, with the stored type, to a Handler as a message
 * with what 50. The response string is returned unchanged.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppLogger;
import app.util2.AppHelper;

public class ChangeInfoParser implements ParserJson {
    public final HttpManager owner;
    public final Handler handler;
    public final int type;

    public ChangeInfoParser(HttpManager owner, int i, Handler handler) {
        this.owner = owner;
        this.type = i;
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {
        return parseChangeInfo(result);
    }

    public String parseChangeInfo(String result) {
        AppLogger.logError("CHANGEINFO", "changeInfo: " + result);
        // This stays 0 when the body is blank, unparsable or lacks resultcode. Those cases
        // therefore reach the handler exactly as a real result code of 0 would.
        int resultCode = 0;
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.has("subtype")) {
                    obj.getString("subtype");
                }
                if (obj.has("resultcode")) {
                    resultCode = obj.getInt("resultcode");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The message is sent on every path, including after a JSON error, so the handler hears
        // back once per parsed response.
        Message message = Message.obtain();
        message.what = 50;
        message.arg1 = this.type;
        message.arg2 = resultCode;
        this.handler.sendMessage(message);
        return result;
    }
}
