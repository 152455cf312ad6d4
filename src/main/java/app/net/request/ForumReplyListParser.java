/*
 * Parses a forum reply list into UserProfile objects and posts them to the handler. The message
 * has what 33, the "comnum" count in arg1, the "num" position in arg2 and the list in obj. The
 * message is sent on every path, even when the body is blank or parsing fails.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;
import app.model.UserProfile;

public class ForumReplyListParser implements ParserJson {
    public final HttpManager api;
    public final Handler handler;

    public ForumReplyListParser(HttpManager api, Handler handler) {
        this.api = api;
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {
        parseBody(result);
        return result;
    }

    public String parseBody(String result) {
        List<UserProfile> replyInfos = new ArrayList<>();
        // The handler receives position -1 and count 0 when the body lacks "num" or "comnum" or
        // cannot be parsed.
        int position = -1;
        int count = 0;
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.has("num")) {
                    position = obj.getInt("num");
                }
                if (obj.has("comnum")) {
                    count = obj.getInt("comnum");
                }
                // getJSONArray throws when "relist" is missing. Such a body yields an empty list
                // but keeps any num and comnum already read.
                JSONArray relist = obj.getJSONArray("relist");
                if (relist != null) {
                    for (int i = 0; i < relist.length(); i++) {
                        JSONObject sub = relist.getJSONObject(i);
                        if (sub != null) {
                            UserProfile replyInfo = new UserProfile();
                            // Field mapping: forumid to level, name to signature, vsjid to name,
                            // pv to position, replys to rank, status to remark, ismember to gender
                            // and comtime to timestamp. id, name, vsjid and comtime are required.
                            // forumid, nickname, status and ismember are optional. pv and replys
                            // default to 0.
                            replyInfo.setId(sub.getInt("id"));
                            if (sub.has("forumid")) {
                                replyInfo.setLevel(sub.getInt("forumid"));
                            }
                            replyInfo.setSignature(sub.getString("name"));
                            replyInfo.setName(sub.getString("vsjid"));
                            if (sub.has("nickname")) {
                                replyInfo.setNickname(sub.getString("nickname"));
                            }
                            replyInfo.setPosition(sub.has("pv") ? sub.getInt("pv") : 0);
                            replyInfo.setRank(sub.has("replys") ? sub.getInt("replys") : 0);
                            if (sub.has("status")) {
                                replyInfo.setRemark(sub.getString("status"));
                            }
                            if (sub.has("ismember")) {
                                replyInfo.setGender(sub.getInt("ismember"));
                            }
                            replyInfo.setTimestamp(sub.getLong("comtime"));
                            JSONObject jsonUser = HttpManager.getJsonObject(api, sub, "user_ex");
                            replyInfo.setUserExtras(HttpManager.parseUserExtras(api, jsonUser));
                            replyInfos.add(replyInfo);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // obj holds whatever was parsed before any exception, possibly an empty list.
        Message msg = Message.obtain();
        msg.what = 33;
        msg.arg1 = count;
        msg.arg2 = position;
        msg.obj = replyInfos;
        handler.sendMessage(msg);
        return result;
    }
}
