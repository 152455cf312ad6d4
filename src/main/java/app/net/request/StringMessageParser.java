/*
 * Forwards the raw response string to a Handler as msg.obj without parsing it. what is never set,
 * so it stays 0 from Message.obtain, and parse returns the same string.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

public class StringMessageParser implements ParserJson {
    public final ApiClient helper;
    public final Handler handler;

    public StringMessageParser(ApiClient helper, Handler targetHandler) {
        this.helper = helper;
        this.handler = targetHandler;
    }

    @Override
    public Object parse(String response) {
        parseMessage(response);
        return response;
    }

    public String parseMessage(String response) {
        Message message = Message.obtain();
        message.obj = response;
        handler.sendMessage(message);
        return response;
    }
}
