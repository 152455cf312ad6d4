/*
 * Passes the raw response string, unparsed, to a Handler as the obj of message 0 and returns it.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

public class ResultMessageParser3 implements ParserJson {

    public final HttpManager manager;
    public final Handler handler;

    public ResultMessageParser3(HttpManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {
        return parseBody(result);
    }

    public String parseBody(String result) {
        Message msg = Message.obtain();
        msg.obj = result;
        // Null or blank responses are forwarded as they are, so any checking is left to the
        // handler.
        msg.what = 0;
        handler.sendMessage(msg);
        return result;
    }
}
