/*
 * Parses a blacklist response into a result sent through ApiClient.notifyResult, tagged with the
 * request's "type" parameter. A blank body or a JSON error reports an empty string. Otherwise a
 * LinkedHashMap holding status and msg is reported. That map also gets a "key" list of UserBean
 * entries when the request is neither an add nor a delete and status is nonzero. The input string
 * is returned as is.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class BlacklistParser implements ParserJson {
    public final ResultCallback callback;
    public final Map params;
    public final ApiClient owner;

    public BlacklistParser(ApiClient apiClient, Map map, ResultCallback resultCallback) {
        this.owner = apiClient;
        this.params = map;
        this.callback = resultCallback;
    }

    @Override
    public Object parse(String json) {
        return parseBlacklist(json);
    }

    public String parseBlacklist(String result) {
        JSONArray jsonArray;
        // This is null if the caller's map lacks "type". Both equalsIgnoreCase checks below then
        // fail, so such a request is treated as a listing.
        String type = (String) this.params.get("type");
        if (AppHelper.isBlank(result)) {
            ApiClient.notifyResult(this.owner, this.callback, "", type);
            return result;
        }
        try {
            JSONObject obj = new JSONObject(result);
            int status = ApiClient.getInt(this.owner, obj, "status", 0);
            String msg = ApiClient.getString(this.owner, obj, "msg", "");
            // A LinkedHashMap keeps insertion order, so anyone iterating it sees status, msg and
            // then key.
            LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap();
            linkedHashMap.put("status", Integer.valueOf(status));
            linkedHashMap.put("msg", msg);
            // Add, delete or a status of 0 get only status and msg. For example, type "DELETE"
            // with status 1 skips the list, because equalsIgnoreCase ignores case. Type "list"
            // with status 1 goes on to parse users.
            if (!("add".equalsIgnoreCase(type) || "delete".equalsIgnoreCase(type) || status == 0)) {
                // The page defaults to 1 and is copied onto every user built from this response.
                int page = ApiClient.getInt(this.owner, obj, "page", 1);
                jsonArray = ApiClient.getJsonArray(this.owner, obj, "blacklist");
                List<UserBean> userBeans = new LinkedList();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        UserBean followUserBean = new UserBean();
                        followUserBean.setUserJid(ApiClient.getString(this.owner, jsonObject, "bjid", ""));
                        followUserBean.setFaceUrl(ApiClient.getString(this.owner, jsonObject, "face", ""));
                        followUserBean.setNickName(ApiClient.getString(this.owner, jsonObject, "nick", ""));
                        // Any nonzero cardtype maps to VIP flag 1. For example, cardtype 3 gives
                        // 1, while 0 or a missing field gives 0.
                        followUserBean.setIsVIP(ApiClient.getInt(this.owner, jsonObject, "cardtype", 0) == 0 ? 0 : 1);
                        followUserBean.setFansNum(ApiClient.getInt(this.owner, jsonObject, "fansnum", 0));
                        followUserBean.setFollowNum(ApiClient.getInt(this.owner, jsonObject, "followsnum", 0));
                        // Gender is true only for the value 1, which is also the default when the
                        // field is absent. A value of 2 gives false.
                        followUserBean.setGender(ApiClient.getInt(this.owner, jsonObject, "gender", 1) == 1);
                        followUserBean.setGrade(ApiClient.getInt(this.owner, jsonObject, "grade", 0));
                        followUserBean.setUserExtras(ApiClient.parseUserExtras(this.owner, ApiClient.getJsonObject(this.owner, jsonObject, "user_ex")));
                        followUserBean.setPage(page);
                        userBeans.add(followUserBean);
                    }
                }
                // An empty list is still put when blacklist is missing or empty, so every listing
                // result has the key.
                linkedHashMap.put("key", userBeans);
                ApiClient.notifyResult(this.owner, this.callback, linkedHashMap, type);
                return result;
            }
            ApiClient.notifyResult(this.owner, this.callback, linkedHashMap, type);
        } catch (JSONException e) {
            e.printStackTrace();
            ApiClient.notifyResult(this.owner, this.callback, "", type);
        }
        return result;
    }
}
