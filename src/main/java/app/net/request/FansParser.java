/*
 * Parses a fans-list reply into badge info objects and posts them to a handler as one message with
 * what 90 and the list as obj. The message is sent on every path, so blank, malformed or fan-less
 * replies arrive as an empty list, never null.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import app.model.BadgeInfo;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansParser implements ParserJson {
    public final HttpManager owner;
    public final Handler handler;

    public FansParser(HttpManager owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public Object parse(String content) {
        return parseBody(content);
    }

    public String parseBody(String content) {
        ArrayList<BadgeInfo> fansList = new ArrayList<>();
        if (!AppHelper.isBlank(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject.has("fans")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("fans");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each entry must carry vsjid, nickname, faceurl, orderid and ismember. If
                        // one key is missing, the getter throws, which ends the loop but keeps the
                        // entries added before it.
                        jsonObject = jsonArray.getJSONObject(i);
                        BadgeInfo badgeInfo = new BadgeInfo();
                        // vsjid goes to name, nickname to url, faceurl to icon, orderid to tip and
                        // ismember to level.
                        badgeInfo.setName(jsonObject.getString("vsjid"));
                        badgeInfo.setUrl(jsonObject.getString("nickname"));
                        badgeInfo.setIcon(jsonObject.getString("faceurl"));
                        badgeInfo.setTip(jsonObject.getString("orderid"));
                        badgeInfo.setLevel(jsonObject.getInt("ismember"));
                        fansList.add(badgeInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Message msg = Message.obtain();
        msg.what = 90;
        msg.obj = fansList;
        handler.sendMessage(msg);
        return content;
    }
}
