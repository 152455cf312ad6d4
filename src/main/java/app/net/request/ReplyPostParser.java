/*
 * Reads the result code and msg text of a reply-post response and reports them to the handler as
 * message what 37, with arg1 the status and obj the text. A message is always sent, even for a
 * blank or malformed body.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppLogger;
import app.util2.AppHelper;

public class ReplyPostParser implements ParserJson {
	public final HttpManager service;
	public final Handler handler;

	public ReplyPostParser(HttpManager service, Handler handler) {
		this.service = service;
		this.handler = handler;
	}

    @Override
    public Object parse(String body) {
        parseBody(body);
        return body;
    }

    public String parseBody(String body) {
        Message msg;
        String msgs;
        AppLogger.logError("REPLYPOST", "ReplyPost result : " + body);

        // arg1 carries 2 when the body is blank, unparseable or has no result key.
        int status = 2;
        msgs = "";
        if (!AppHelper.isBlank(body))
        {
            try {
                JSONObject obj = new JSONObject(body);
                if (obj.has("result"))
                    status = obj.getInt("result");
                msgs = HttpManager.optString(service, obj, "msg", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        msg = Message.obtain();
        msg.what = 37;
        msg.arg1 = status;
        msg.obj = msgs;
        handler.sendMessage(msg);
        return body;
    }
}
