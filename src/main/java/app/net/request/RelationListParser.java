/*
 * Parses a relation list into FriendInfo objects and always posts them to the handler as message
 * 93, returning the raw response unchanged. Entries are read one at a time, so a bad entry costs
 * only itself.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import java.util.ArrayList;

import app.model.FriendInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RelationListParser implements ParserJson {

    public final Handler handler;

    public RelationListParser(Handler handler) {
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {
        return parseResult(result);
    }

    public String parseResult(String result) {
        JSONObject json;
        ArrayList<FriendInfo> fansList = new ArrayList<FriendInfo>();
        // There is no blank check here: an empty string throws a JSONException that is caught, and
        // an empty list is still sent.
        try {
            json = new JSONObject(result);
            // 用户列表
            if (json.has("relist")) {
                JSONArray jsonArray = json.getJSONArray("relist");
                // A missing relist or an empty array leaves the list empty.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // The try around each entry lets the loop go on after a bad one, and a
                        // user is added only after all its fields are read, so no half-filled
                        // object enters the list.
                        try {
                            JSONObject jsonUser = jsonArray.getJSONObject(i);
                            FriendInfo user = new FriendInfo();
                            // All six fields are required. An entry missing one is skipped.
                            user.jid = jsonUser.getString("jid");
                            user.nickname = jsonUser.getString("nickname");
                            user.url = jsonUser.getString("url");
                            user.gender = jsonUser.getString("gender");
                            user.zone = jsonUser.getString("zone");
                            user.yunwangId = jsonUser.getString("yunwangid");
                            fansList.add(user);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // obtainMessage targets this handler; the message goes out even after a parse failure, so
        // receivers can get an empty list.
        Message msg = handler.obtainMessage();
        msg.what = 93;
        msg.obj = fansList;
        handler.sendMessage(msg);

        return result;
    }

}
