/*
 * Logs the raw reply to a user id sync and forwards it unparsed to a Handler as a message's obj.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanberix.huabar.http.ParserJson;

public class SyncUserIdParser implements ParserJson {

    public final HttpManager manager;
    public final Handler handler;

    public SyncUserIdParser(HttpManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {
        return parseBody(result);
    }

    public String parseBody(String result) {
        Log.i("HttpManager", "----syncUserId----result:" + result);
        Message msg = Message.obtain();
        // what keeps the value 0 from Message.obtain, so the handler can only tell this message
        // apart by its content.
        msg.obj = result;
        handler.sendMessage(msg);
        return result;
    }
}
