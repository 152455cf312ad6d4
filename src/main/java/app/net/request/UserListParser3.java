/*
 * Turns a user-search response into FriendInfo entries stamped with the search keyword and returns
 * them through ApiClient.sendResult under the request's loadType. Both keyword and loadType are
 * read from the params map given to the constructor.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.FriendInfo;

public class UserListParser3 implements ParserJson {
    public final ApiClient helper;
    public final Map params;
    public final ResultCallback callback;

    public UserListParser3(ApiClient apiClient, Map params, ResultCallback callback) {
        this.helper = apiClient;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public Object parse(String result) {
        return parseBody(result);
    }

    public String parseBody(String result) {
        List<FriendInfo> userList = new ArrayList();
        // No blank check precedes this: empty or malformed text throws here, and the outer catch
        // then leaves the list empty, which is still sent.
        try {
            JSONObject jo = new JSONObject(result);
            FriendInfo fi;
            if (jo.has("relist")) {
                JSONArray jsonArray = jo.getJSONArray("relist");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each entry is guarded separately; getString throws when any of the six
                        // keys is missing, so only that entry is skipped. A relist of three whose
                        // second entry lacks zone yields two users.
                        try {
                            JSONObject subJo = jsonArray.getJSONObject(i);
                            fi = new FriendInfo();
                            fi.jid = subJo.getString("jid");
                            fi.nickname = subJo.getString("nickname");
                            fi.url = subJo.getString("url");
                            fi.gender = subJo.getString("gender");
                            fi.zoneCode = subJo.getString("zone");
                            fi.yunwangId = subJo.getString("yunwangid");
                            fi.keyword = (String) params.get("keyword");
                            userList.add(fi);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached on every path, so the callback gets one result per call.
        ApiClient.sendResult(helper, callback, userList, (String) params.get("loadType"));
        return result;
    }
}
