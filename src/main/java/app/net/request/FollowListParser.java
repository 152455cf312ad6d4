/*
 * Parses a follow-list response, turning each entry of the "follow" array into a UserBean. The
 * list goes to HttpManager.collectingList under the constructor's loadType. A blank body, a
 * missing array or a parse error still reports a list, which may be empty.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class FollowListParser implements ParserJson {
    public final HttpManager api;
    public final ResultCallback callback;
    public final String loadType;

    public FollowListParser(HttpManager api, ResultCallback callback, String loadType) {
        this.api = api;
        this.callback = callback;
        this.loadType = loadType;
    }

    @Override
    public Object parse(String result) {
        parseBody(result);
        return result;
    }

    public String parseBody(String result) {
        // Created before parsing, so the list passed on is never null. If a JSONException occurs
        // partway through the array, the beans added before the failing entry are kept and
        // reported.
        List<UserBean> lists = new ArrayList<>();
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.has("follow")) {
                    JSONArray jsonFans = obj.getJSONArray("follow");
                    for (int i = 0; i < jsonFans.length(); i++) {
                        JSONObject json = jsonFans.getJSONObject(i);
                        UserBean mFansBean = new UserBean();
                        // vsjid, nickname, orderid, ismember and mutual are read with getString or
                        // getInt, so they are required; a missing one throws and ends the loop.
                        // faceurl, notenum, fansnum and grade are optional and keep the bean's
                        // defaults when absent.
                        mFansBean.setUserJid(json.getString("vsjid"));
                        mFansBean.setNickName(json.getString("nickname"));
                        if (json.has("faceurl")) {
                            mFansBean.setFaceUrl(json.getString("faceurl"));
                        }
                        if (json.has("notenum")) {
                            mFansBean.setWorkNum(json.getInt("notenum"));
                        }
                        if (json.has("fansnum")) {
                            mFansBean.setFansNum(json.getInt("fansnum"));
                        }
                        if (json.has("grade")) {
                            mFansBean.setGrade(json.getInt("grade"));
                        }
                        mFansBean.setOrderId(json.getString("orderid"));
                        mFansBean.setIsVIP(json.getInt("ismember"));
                        // A mutual value of "1" gives follow type 2, and any other value gives 1;
                        // for example, "0" gives 1.
                        boolean isFollow = json.getString("mutual").equals("1");
                        mFansBean.setFollowType(isFollow ? 2 : 1);
                        String paintType = HttpManager.optString(api, json, "paintertype", "no_cer");
                        mFansBean.setPainterType(paintType);
                        // user_ex is fetched and parsed through HttpManager helpers before it is
                        // stored as the bean's user extras.
                        JSONObject jsonUser = HttpManager.getJsonObject(api, json, "user_ex");
                        mFansBean.setUserExtras(HttpManager.parseUserExtras(api, jsonUser));
                        lists.add(mFansBean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs on every path, including a blank body.
        HttpManager.collectingList(api, callback, lists, loadType);
        return result;
    }
}
