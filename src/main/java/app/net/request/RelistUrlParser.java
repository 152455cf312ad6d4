/*
 * Collects the url strings from a response's relist array and posts them to the Handler as a
 * Message, with what 0x51 and the list as obj.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelistUrlParser implements ParserJson {

    public final HttpManager dispatcher;
    public final Handler handler;

    public RelistUrlParser(HttpManager dispatcher, Handler handler) {
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public Object parse(String rs) {
        return parseBody(rs);
    }


    public String parseBody(String rs) {
        try {

            // actioninfo defaults to 1, and any other value skips relist and posts an empty list.
            // Entries without a url key are skipped; e.g. [{"url":"a"},{}] yields ["a"].
            int actionInfo = 1;
            ArrayList<String> set = new ArrayList<String>();
            JSONObject respnseObj = new JSONObject(rs);
            if (respnseObj.has("actioninfo")) {
                actionInfo = respnseObj.getInt("actioninfo");
            }

            if (actionInfo == 1) {
                if (respnseObj.has("relist")) {
                    JSONArray array = respnseObj.getJSONArray("relist");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            if (obj.has("url")) {

                                String url = obj.getString("url");
                                set.add(url);
                            }
                        }
                    }
                }
            }
            // The message is built inside the try, so a malformed body or a bad entry throws
            // before this point. In that case the handler receives no message at all, which is
            // different from receiving an empty list.
            Message msg = Message.obtain();
            msg.what = 0x51;
            msg.obj = set;
            handler.sendMessage(msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rs;
    }
}
