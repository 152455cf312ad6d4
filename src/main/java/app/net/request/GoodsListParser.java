/*
 * Parses a goods-list JSON answer into ArticleInfo objects and sends them to the stored Handler as
 * message 78, with the list as obj. The ArticleInfo setters take keys of unrelated meaning: for
 * example, wareid becomes rank, taobaourl becomes category and color becomes date. Blank input
 * sends an empty list, and a JSON error sends the items built before it.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import app.model.ArticleInfo;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListParser implements ParserJson {
    public final HttpManager owner;
    public final Handler handler;

    public GoodsListParser(HttpManager owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {

        parseResult(result);
        return result;
    }

    public String parseResult(String result) {
        List<ArticleInfo> articleInfos=new ArrayList<>();


        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Type 2 answers end here without notifying the handler
                if (jsonObject.has("type")&&jsonObject.getInt("type")==2) {
                    return result;
                }
                // Without relist the list stays empty, but message 78 is still sent.
                if (jsonObject.has("relist")) {
                    JSONArray array = jsonObject.getJSONArray("relist");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);

                        ArticleInfo info = new ArticleInfo();
                        // Every key here except weidianurl is read with a plain getter and must
                        // exist. One missing key throws, ends the loop and leaves only the earlier
                        // items.
                        info.setRank(object.getInt("wareid"));
                        info.setLevel(object.getInt("orderid"));
                        info.setCategory(object.getString("taobaourl"));
                        if (object.has("weidianurl")) {
                            info.setLink(object.getString("weidianurl"));
                        }
                        info.setTitle(object.getString("title"));
                        info.setCover(object.getString("picurl"));
                        info.setSummary(object.getString("content"));
                        info.setTag(object.getString("priceinfo"));
                        info.setSource(object.getString("showinfo"));
                        info.setDate(object.getString("color"));
                        articleInfos.add(info);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // The message is built outside the try, so every path except the type-2 return reaches the
        // handler; a null handler drops it.
        Message msg = Message.obtain();
        msg.what = 78;
        msg.obj = articleInfos;
        if (handler != null) {
            handler.sendMessage(msg);
        }
        return result;
    }

}
