/*
 * Turns a JSON reply listing users into model objects and hands them to a ResultCallback through
 * ApiClient.notifyResult. The reply's "type" field picks the branch, or the request's "loadType"
 * parameter when the reply has none. For "at" it builds UserBean items tagged with the page and
 * the search keyword, and for "user" it builds FriendInfo items. Any other type, or a JSON error,
 * ends in a notification that carries an empty string in place of a list, and in that case parse
 * returns null instead of the input.
 */
package app.net.request;

import app.model.FriendInfo;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtUserListParser implements ParserJson<String> {
    public final ApiClient owner;
    /**
     * Request parameters, read for "loadType" and "keyword"; both values are cast to String, so a
     * non-string value throws ClassCastException.
     */
    public final Map params;
    public final ResultCallback callback;

    public AtUserListParser(ApiClient owner, Map params, ResultCallback callback) {
        this.owner = owner;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public String parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String type = ApiClient.getString(owner, jsonObject, "type", null);
            // The lookup above passes null as its default, so a missing "type" is caught here and
            // the request's loadType is used. A null type then matches neither branch below,
            // because the comparisons call equalsIgnoreCase on the constant.
            if (type == null) {
                type = (String) params.get("loadType");
            }

            if ("at".equalsIgnoreCase(type)) {
                ApiClient.getInt(owner, jsonObject, "total", 0);
                // The page defaults to 1 and is stored on each user, so the caller can tell which
                // page an item came from.
                int curPage = ApiClient.getInt(owner, jsonObject, "page", 1);
                ApiClient.getString(owner, jsonObject, "isfollow", "y");
                JSONArray relist = ApiClient.getJsonArray(owner, jsonObject, "relist");
                List<UserBean> userList = new ArrayList<UserBean>();
                // An absent or empty relist still leads to a notification, carrying an empty list.
                if (relist != null && relist.length() > 0) {
                    for (int i = 0; i < relist.length(); i++) {
                        JSONObject userObject = relist.getJSONObject(i);
                        UserBean user = new UserBean();
                        user.setPage(curPage);
                        user.setKeyWord((String) params.get("keyword"));
                        // Missing string fields default to "" and missing numbers to 0, so every
                        // field is set even when the server omits it.
                        user.setFaceUrl(ApiClient.getString(owner, userObject, "faceurl", ""));
                        user.setNickName(ApiClient.getString(owner, userObject, "nickname", ""));
                        user.setIsVIP(ApiClient.getInt(owner, userObject, "ismember", 0));
                        user.setUserJid(ApiClient.getString(owner, userObject, "jid", ""));
                        user.setGrade(ApiClient.getInt(owner, userObject, "grade", 0));
                        user.setWorkNum(ApiClient.getInt(owner, userObject, "notenum", 0));
                        user.setFansNum(ApiClient.getInt(owner, userObject, "fansnum", 0));
                        user.setUserExtras(ApiClient.parseUserExtras(owner, ApiClient.getJsonObject(owner, userObject, "user_ex")));
                        userList.add(user);
                    }
                }
                // This branch passes the resolved type, which may come from the reply; the other
                // two notifications pass the request's loadType.
                ApiClient.notifyResult(owner, callback, userList, type);
                return json;
            }
            if ("user".equalsIgnoreCase(type)) {
                // A user looked up by id (the VIP gift): FriendInfo with the user's id as huabarId.
                JSONArray relist = ApiClient.getJsonArray(owner, jsonObject, "relist");
                ArrayList<FriendInfo> friends = new ArrayList<FriendInfo>();
                // The null check sits in the loop condition, so an absent relist gives an empty
                // list rather than an exception.
                for (int i = 0; relist != null && i < relist.length(); i++) {
                    JSONObject userObject = relist.getJSONObject(i);
                    FriendInfo friend = new FriendInfo();
                    friend.jid = ApiClient.getString(owner, userObject, "jid", "");
                    friend.nickname = ApiClient.getString(owner, userObject, "nickname", "");
                    friend.avatarUrl = ApiClient.getString(owner, userObject, "faceurl", "");
                    // huabarId is filled from the "invcode" field.
                    friend.huabarId = ApiClient.getString(owner, userObject, "invcode", "");
                    friends.add(friend);
                }
                ApiClient.notifyResult(owner, callback, friends, (String) params.get("loadType"));
                return json;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Callers must accept a String result here as well as a list.
        ApiClient.notifyResult(owner, callback, "", (String) params.get("loadType"));
        return null;
    }
}
