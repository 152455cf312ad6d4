/*
 * Parses the add-tag reply into a search result bean and saves any returned credit to the points
 * preference. It then hands the bean to the callback through the owning manager's deliverResult
 * with the request tag. On blank or malformed input it hands over null instead.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.SearchResultBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import app.util.AppLogger;
import app.util.SettingsPrefs;
import app.util2.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTagParser implements ParserJson {
    public final HttpManager owner;
    public final ResultCallback callback;
    public final String tag;

    public AddTagParser(HttpManager owner, ResultCallback callback, String tag) {
        this.owner = owner;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public Object parse(String content) {
        return parseBody(content);
    }

    public String parseBody(String content) {
        AppLogger.logError("ADDTAGINFO", "addTagInfo result =" + content);
        if (!AppHelper.isBlank(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                // Credit is saved before the bean is built, so it stays saved even if a later
                // field fails to parse. For example, {"credit":12,"tagid":5} stores 12 and yields
                // tagId 5, with no tag info or message set.
                if (jsonObject.has("credit")) {
                    SettingsPrefs.putIntPref("my_points",
                            jsonObject.getInt("credit"));
                }
                SearchResultBean resultBean = new SearchResultBean();
                if (jsonObject.has("tagid")) {
                    resultBean.setTagId(jsonObject.getInt("tagid"));
                }
                if (jsonObject.has("taginfo")) {
                    resultBean.setTagInfo(jsonObject.getString("taginfo"));
                }
                if (jsonObject.has("msg")) {
                    resultBean.setExtandMsg(jsonObject.getString("msg"));
                }
                owner.deliverResult(callback, resultBean, tag);
                return content;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached on blank content or a JSON error. The raw content is returned on both paths.
        owner.deliverResult(callback, null, tag);
        return content;
    }
}
