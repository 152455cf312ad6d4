/*
 * Turns a JSON app-list response into SummaryInfo objects, posts the list to the handler, and
 * returns the raw response string unchanged. The message goes out on every path, so a receiver
 * gets an empty list for blank or malformed input. HttpManager.minAppId is static, so the minimum
 * it holds spans every parse by every instance.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;

import java.util.ArrayList;

import app.model.SummaryInfo;
import app.util2.AppHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the app list and sends it as message 75. It also keeps the smallest app id seen in
 * HttpManager.minAppId.
 */
public class AppListParser implements ParserJson {

    /**
     * host API implementation.
     */
    public final HttpManager api;

    public final Handler handler;

    public AppListParser(HttpManager api, Handler handler) {
        this.api = api;
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {
        // Callers of the parser interface get back the untouched response text; the parsed list
        // reaches them only through the handler.
        return parseResult(result);
    }

    public String parseResult(String result) {

        ArrayList<SummaryInfo> appList = new ArrayList<SummaryInfo>();

        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject json = new JSONObject(result);
                // A response without an apps array is not an error and yields an empty list.
                if (json.has("apps")) {
                    JSONArray array = json.getJSONArray("apps");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        SummaryInfo info = new SummaryInfo();
                        // content, icon, id and title are required; a missing one throws and ends
                        // the loop, keeping entries added before it. The icon value goes into
                        // title and title into subtitle.
                        info.setSummary(object.getString("content"));
                        info.setTitle(object.getString("icon"));
                        int id = object.getInt("id");
                        info.setIndex(id);
                        info.setSubtitle(object.getString("title"));
                        if (object.has("android_url")) {
                            info.setFooter(object.getString("android_url"));
                        }
                        appList.add(info);
                        // Zero means unset, so the first id is taken as is and later ids replace
                        // it only when smaller: ids 40, 12, 30 leave 12. An entry with id 0 leaves
                        // it looking unset for the next entry.
                        if (HttpManager.minAppId == 0) {
                            HttpManager.minAppId = id;
                        } else if (HttpManager.minAppId > id) {
                            HttpManager.minAppId = id;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Message msg = Message.obtain();
        msg.what = 75;
        msg.obj = appList;
        handler.sendMessage(msg);

        return result;
    }

}
