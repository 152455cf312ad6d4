/*
 * Parses a reward list reply into a RewardInfo that holds a total and a list of DashangBean
 * entries, then posts it to a Handler as message 80. Each relist entry needs faceurl, huabacoin,
 * jid and reqid. topthree and name are optional, and user_ex is decoded through
 * HttpManager.parseNote.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import app.model.RewardInfo;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.DashangBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashangListParser implements ParserJson {

    public final HttpManager manager;
    public final Handler handler;

    public DashangListParser(HttpManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {
        return parseBody(result);
    }

    public String parseBody(String result) {
        DashangBean bean;
        List<DashangBean> dashangList = new ArrayList<>();
        // Stays null for a blank body or invalid top-level JSON, and in that case the handler
        // receives a null obj.
        RewardInfo reward = null;
        if (!AppHelper.isBlank(result)) {
            JSONObject json;
            try {
                json = new JSONObject(result);
                // Created before any key is read, so once the body parses as JSON the handler gets
                // a RewardInfo even if a later entry fails.
                reward = new RewardInfo();
                if (json.has("type")) {
                    // The total is read from the type key.
                    reward.setTotal(json.getInt("type"));
                }
                if (json.has("relist")) {
                    JSONArray jsonArray = json.getJSONArray("relist");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = new DashangBean();
                            JSONObject temp_json = jsonArray.getJSONObject(i);
                            // A missing required key throws, which skips the remaining entries and
                            // the setRewardList call. The RewardInfo that is sent then has a total
                            // but no list from this reply.
                            bean.setFaceurl(temp_json.getString("faceurl"));
                            bean.setHuabacoin(temp_json.getInt("huabacoin"));
                            bean.setJid(temp_json.getString("jid"));
                            bean.setReqid(temp_json.getInt("reqid"));
                            if (temp_json.has("topthree")) {
                                bean.setTopthree(temp_json.getInt("topthree"));
                            }
                            if (temp_json.has("name")) {
                                bean.setName(temp_json.getString("name"));
                            }
                            // parse user_ex
                            JSONObject userExtrasJson = HttpManager.getJsonObject(manager, temp_json, "user_ex");
                            bean.setUserExtras(HttpManager.parseNote(manager,userExtrasJson));
                            dashangList.add(bean);
                        }
                        // Called only when relist has at least one entry. An absent or empty
                        // relist leaves whatever RewardInfo holds by default.
                        reward.setRewardList(dashangList);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Posted on every path, including failures, so the handler must allow for a null obj.
        Message msg = Message.obtain();
        msg.what = 80;
        msg.obj = reward;
        handler.sendMessage(msg);
        return result;
    }
}
