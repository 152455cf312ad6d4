/*
 * Parses the "relist" array of a dynamic-feed response into DynamicBean objects and posts them to
 * the handler in a message with what 28. parse calls parseResult and returns the input string
 * unchanged. The message is sent after the try block whatever happened inside it. The handler must
 * therefore accept an empty list for a blank, unparsable or empty response.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.DynamicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicListParser implements ParserJson {
    public final HttpManager manager;
    public final Handler handler;
    public DynamicListParser(HttpManager manager, Handler h) {
        this.manager = manager;
        this.handler = h;
    }

    @Override
    public Object parse(String result) {
        parseResult(result);
        return result;
    }

    public String parseResult(String result) {
        JSONArray array = null;
        // The list is created before parsing, so a failure still yields a non-null list. That list
        // may be partly filled.
        ArrayList<DynamicBean> list = new ArrayList<DynamicBean>();
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jResult = new JSONObject(result);
                // A body without relist sends an empty list.
                if (jResult.has("relist")) {
                    array = jResult
                            .getJSONArray("relist");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            DynamicBean bean = new DynamicBean();
                            JSONObject js = array.getJSONObject(i);
                            // createtime, headline, id, jid, nickname, reqid, reqid2 and type are
                            // required. A missing one throws JSONException, which stops the loop
                            // and leaves only the beans added before it.
                            bean.setDynamicCreatetime(js
                                    .getLong("createtime"));
                            bean.setDynamicHeadline(js
                                    .getString("headline"));
                            bean.setDynamicId(js
                                    .getString("id"));
                            bean.setDynamicJid(js
                                    .getString("jid"));
                            bean.setDynamicName(js
                                    .getString("nickname"));
                            bean.setDynamicReqid(js
                                    .getInt("reqid"));
                            bean.setDynamicReqid2(js
                                    .getInt("reqid2"));
                            bean.setDynamicType(js
                                    .getInt("type"));
                            // bookid, ismember and url are optional. When absent, the bean keeps
                            // its own default for them.
                            if(js.has("bookid")){
                                bean.setBookid(js.getInt("bookid"));
                            }
                            if (js.has("ismember")) {
                                bean.setIsmember(js.getInt("ismember"));
                            }
                            if(js.has("url")){
                                bean.setDynamicUrl(js.getString("url"));
                            }
                            list.add(bean);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs after the try block, so blank input and JSON errors both reach the handler.
        Message msg = Message.obtain();
        msg.what = 28;
        msg.obj = list;
        handler.sendMessage(msg);
        return result;
    }
}
