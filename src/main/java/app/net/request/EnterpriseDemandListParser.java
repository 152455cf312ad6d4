/*
 * Parses a paged list of enterprise demands into EnterpriseDemandBean objects and hands the list
 * to the callback via ApiClient.notifyResult, tagged with the 'loadType' parameter. Each entry of
 * 'relist' becomes one bean, read through ApiClient's typed getters with defaults. The top-level
 * page and ranktype are copied into every bean. The callback is called once on each path, and
 * parse returns the raw body.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.enterprise_planning.EnterpriseDemandBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseDemandListParser implements ParserJson {
    public final ApiClient dispatcher;
    public final ResultCallback callback;
    public final HashMap params;

    public EnterpriseDemandListParser(ApiClient dispatcher, ResultCallback callback, HashMap params) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public Object parse(String response) {
        return parseBody(response);
    }

    public String parseBody(String body) {
        // The list is created before any parsing, so a blank body or a JSON error still yields a
        // list (empty or partial) rather than null.
        ArrayList<EnterpriseDemandBean> beans = new ArrayList<>();
        if (AppHelper.isBlank(body)) {
            ApiClient.notifyResult(dispatcher, callback, beans, (String) params.get("loadType"));
            return body;
        }
        try {
            JSONObject jbo = new JSONObject(body);
            // Page is read with a default of 1 and ranktype with an empty string; both apply to
            // every bean of this response.
            int curPage = ApiClient.getInt(dispatcher, jbo, "page", 1);
            String rankType = ApiClient.getString(dispatcher, jbo, "ranktype", "");
            JSONArray array = ApiClient.getJsonArray(dispatcher, jbo, "relist");
            if ( null != array) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jb = array.getJSONObject(i);
                    EnterpriseDemandBean bean = new EnterpriseDemandBean();
                    bean.setEid(ApiClient.getString(dispatcher, jb, "eid", ""));
                    bean.setTitle(ApiClient.getString(dispatcher, jb, "title", ""));
                    bean.setContent(ApiClient.getString(dispatcher, jb, "content", ""));
                    // Price and imprest are read as doubles and narrowed to float, so very precise
                    // amounts may lose digits.
                    bean.setPrice((float) ApiClient.getDouble(dispatcher, jb, "price", 0d));
                    bean.setImprest((float) ApiClient.getDouble(dispatcher, jb, "imprest", 0d));
                    bean.setStatus(ApiClient.getString(dispatcher, jb, "estatus", ""));
                    bean.setServerNick(ApiClient.getString(dispatcher, jb, "painter_nick", ""));
                    bean.setOrderId(ApiClient.getString(dispatcher, jb, "orderid", ""));
                    bean.setEndTime(ApiClient.getString(dispatcher, jb, "endtime", ""));
                    bean.setBiddersNum(ApiClient.getInt(dispatcher, jb, "biddersnum", 0));
                    bean.setTime(ApiClient.getLong(dispatcher, jb, "time", 0l));
                    bean.setPainterJid(ApiClient.getString(dispatcher, jb, "jid", ""));
                    bean.setPage(curPage);
                    bean.setRankType(rankType);
                    beans.add(bean);
                }
            }
        } catch (JSONException e) {
        }
        // Also reached after a JSON error, since the catch is empty, so beans added before the bad
        // entry are still delivered.
        ApiClient.notifyResult(dispatcher, callback, beans, (String) params.get("loadType"));
        return body;
    }
}
