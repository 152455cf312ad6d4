/*
 * Extracts the recommended posts from a response and delivers them to a Handler instead of a
 * result callback. They arrive in a message with what 40 whose payload is a HashMap keyed by
 * "recomPost". The raw string is returned.
 */
package app.net.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class RecommendPostParser implements ParserJson {
    public final HttpManager helper;
    public final Context context;
    public final Handler handler;

    public RecommendPostParser(HttpManager helper, Context context, Handler handler) {
        this.helper = helper;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public String parse(String result) {
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jb = new JSONObject(result);
                HashMap map = new HashMap();
                // When the response lacks "recomPost", the map stays empty but the message is
                // still sent.
                if (jb.has("recomPost")) {
                    map.put("recomPost", helper.parseRankInfo(context,
                            jb.getJSONArray("recomPost")));
                }
                Message msg = Message.obtain();
                msg.what = 40;
                msg.obj = map;
                // A blank or malformed body sends no message at all, so the handler receives
                // nothing in those cases.
                handler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
