/*
 * Builds a list of UserBean fans from the "fans" array of a response and delivers it to the
 * callback through collectingList with a null tag. Each entry's required fields are read with
 * throwing getters, while counts and grade are set only when present.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import app.util2.AppHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansListParser implements ParserJson {
    public final ResultCallback callback;
    public final HttpManager owner;

    public FansListParser(HttpManager owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public Object parse(String response) {
        parseFans(response);
        return response;
    }

    public String parseFans(String response) {
        // Starts empty so an empty response, a missing "fans" key or an early parse error yields
        // an empty list rather than null.
        List<UserBean> followUsers = new ArrayList<UserBean>();
        if (!AppHelper.isEmpty(response)) {
            try {
                JSONObject j = new JSONObject(response);
                if (j.has("fans")) {
                    JSONArray list = j.getJSONArray("fans");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject u = list.getJSONObject(i);
                        UserBean user = new UserBean();
                        // These getters throw JSONException when a key is missing; the loop then
                        // stops, and users added before that entry are still delivered.
                        user.setUserJid(u.getString("vsjid"));
                        user.setNickName(u.getString("nickname"));
                        user.setFaceUrl(u.getString("faceurl"));
                        user.setOrderId(u.getString("orderid"));
                        user.setIsVIP(u.getInt("ismember"));
                        if (u.has("notenum"))
                            user.setWorkNum(u.getInt("notenum"));
                        if (u.has("fansnum"))
                            user.setFansNum(u.getInt("fansnum"));
                        if (u.has("grade"))
                            user.setGrade(u.getInt("grade"));
                        // A "mutual" value of "1" maps to follow type 2 and anything else to 0;
                        // e.g. "0" gives 0.
                        user.setFollowType(u.getString("mutual").equals("1") ? 2 : 0);
                        // Painter type falls back to "no_cer" through the owner's helper.
                        user.setPainterType(owner.optString(u, "paintertype", "no_cer"));
                        user.setUserExtras(owner.parseUserExtras(owner.getJsonObject(u, "user_ex")));
                        followUsers.add(user);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        owner.collectingList(callback, followUsers, null);
        return response;
    }
}
