/*
 * Turns a forum details reply into a ForumInfo object and hands it to the handler as message 34,
 * with the object in obj. Scalar fields are copied only when present, so absent ones keep
 * ForumInfo's defaults. The admin array becomes a list of ForumAdmin entries carrying nickname and
 * jid. A blank body or any JSONException means no message is sent at all.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.ForumAdmin;
import app.model.ForumInfo;
import app.util2.AppHelper;

public class ForumInfoParser2 implements ParserJson {
    public final HttpManager owner;
    public final Handler handler;

    public ForumInfoParser2(HttpManager owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public Object parse(String rawData) {
        if (!AppHelper.isBlank(rawData)) {
            try {
                JSONObject obj1 = new JSONObject(rawData);
                ForumInfo forumInfo = new ForumInfo();
                // Because of the has() guards, a reply with none of these keys still yields a
                // message carrying an empty ForumInfo.
                if (obj1.has("forumid")) {
                    forumInfo.setForumId(obj1.getInt("forumid"));
                }
                if (obj1.has("forumname")) {
                    forumInfo.setForumName(obj1.getString("forumname"));
                }
                if (obj1.has("logo")) {
                    forumInfo.setLogo(obj1.getString("logo"));
                }
                if (obj1.has("about")) {
                    forumInfo.setAbout(obj1.getString("about"));
                }
                if (obj1.has("comtime")) {
                    forumInfo.setComTime(obj1.getLong("comtime"));
                }
                if (obj1.has("postcount")) {
                    forumInfo.setPostCount(obj1.getInt("postcount"));
                }
                if (obj1.has("comtime")) {
                    forumInfo.setComTime(obj1.getLong("comtime"));
                }
                if (obj1.has("admin")) {
                    JSONArray array = obj1.getJSONArray("admin");
                    // An empty admin array leaves admins unset rather than setting an empty list.
                    if (array != null && array.length() > 0) {
                        ArrayList<ForumAdmin> admins = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj2 = array.getJSONObject(i);
                            ForumAdmin admin = new ForumAdmin();
                            // nickname and jid are read without has() checks, so an admin entry
                            // lacking either throws, and the whole reply is dropped without a
                            // message.
                            admin.setNickname(obj2.getString("nickname"));
                            admin.setJid(obj2.getString("jid"));
                            admins.add(admin);
                        }
                        forumInfo.setAdmins(admins);
                    }
                }
                // Message.obtain takes a Message from the shared pool instead of allocating a new
                // one.
                Message message = Message.obtain();
                message.what = 34;
                message.obj = forumInfo;
                handler.sendMessage(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rawData;
    }
}
