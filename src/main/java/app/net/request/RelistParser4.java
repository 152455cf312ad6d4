/*
 * Parses a relist reply into ReplyInfo objects and posts them to the handler in one message, with
 * what 57 and the list as obj. The message goes out on every path, so blank or malformed bodies
 * give an empty list.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import app.model.ReplyInfo;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelistParser4 implements ParserJson {
    public final HttpManager owner;
    public final Handler handler;

    public RelistParser4(HttpManager owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public Object parse(String content) {
        return parseBody(content);
    }

    public String parseBody(String content) {
        ArrayList<ReplyInfo> relist = new ArrayList<>();
        if (!AppHelper.isBlank(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                // getJSONArray throws when relist is missing, which leaves the list empty.
                JSONArray jsonArray = jsonObject.getJSONArray("relist");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        ReplyInfo replyInfo = new ReplyInfo();
                        // noteid, headline and type are required and map to reply id, content and
                        // type. A missing one ends the loop but keeps the earlier entries.
                        replyInfo.setReplyId(jsonObject.getInt("noteid"));
                        replyInfo.setReplyContent(jsonObject.getString("headline"));
                        replyInfo.setReplyType(jsonObject.getInt("type"));
                        // Optional url is stored as the reply nick and optional num as the reply
                        // count.
                        if (jsonObject.has("url")) {
                            replyInfo.setReplyNick(jsonObject.getString("url"));
                        }
                        if (jsonObject.has("num")) {
                            replyInfo.setReplyCount(jsonObject.getInt("num"));
                        }
                        relist.add(replyInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Message msg = Message.obtain();
        msg.what = 57;
        msg.obj = relist;
        handler.sendMessage(msg);
        return content;
    }
}
