/*
 * Converts a service list reply into ManuscriptServiceBean objects and reports the list through
 * ApiClient.notifyResult with the params map's loadType, even when the list is empty. The
 * reply-level reqtype and page are read once and stamped onto every bean. Each list entry is
 * mapped field by field with ApiClient's getString and getLong helpers, which are given a fallback
 * value for each key. A blank body, bad JSON or a missing list yields an empty or partly filled
 * list rather than a failure.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.ManuscriptServiceBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppLogger;
import app.util2.AppHelper;

public class ManuscriptServiceListParser implements ParserJson {
    public final ApiClient owner;
    public final ResultCallback callback;
    public final HashMap params;

    public ManuscriptServiceListParser(ApiClient owner, ResultCallback callback, HashMap params) {
        this.owner = owner;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public Object parse(String rawData) {
        AppLogger.logError("RESULTCALLBACK", "getServiceList result = " + rawData);
        // The list is created before parsing, so a failure still reports a non-null list.
        ArrayList<ManuscriptServiceBean> picList = new ArrayList<>();
        if (!AppHelper.isBlank(rawData)) {
            try {
                JSONArray array;
                JSONObject obj1 = new JSONObject(rawData);
                String type = owner.getString(obj1, "reqtype", "waitanding");
                int p = owner.getInt(obj1, "page", 1);
                if (obj1.has("list")) {
                    array = obj1.getJSONArray("list");
                    if (array != null && array.length() > 0) {
                        int i = 0;
                        while (i < array.length()) {
                            // If a JSONException occurs mid-loop, beans added before it stay in
                            // the list and are still reported.
                            JSONObject obj2 = array.getJSONObject(i);
                            ManuscriptServiceBean manuscriptServiceBean = new ManuscriptServiceBean();
                            manuscriptServiceBean.setRequestType(type);
                            manuscriptServiceBean.setPage(p);
                            manuscriptServiceBean.setTitle(owner.getString(obj2, "title", ""));
                            // Ids, cid and money amounts are kept as strings, with "0" as the
                            // fallback text.
                            manuscriptServiceBean.setOrderId(owner.getString(obj2, "orderid", "0"));
                            manuscriptServiceBean.setCustomerJid(owner.getString(obj2, "custom_jid", ""));
                            manuscriptServiceBean.setPainterJid(owner.getString(obj2, "painter_jid", ""));
                            manuscriptServiceBean.setCid(owner.getString(obj2, "cid", "0"));
                            manuscriptServiceBean.setIsPainter(owner.getString(obj2, "ispainter", "n"));
                            // time is read as a long with fallback 0, while endtime below stays a
                            // string.
                            manuscriptServiceBean.setPublishTime(owner.getLong(obj2, "time", 0L));
                            manuscriptServiceBean.setEndTime(owner.getString(obj2, "endtime", ""));
                            manuscriptServiceBean.setOpposeName(owner.getString(obj2, "nickname", ""));
                            manuscriptServiceBean.setPrice(owner.getString(obj2, "price", "0"));
                            // The imprest field fills the bean's cash pledge.
                            manuscriptServiceBean.setCashPledge(owner.getString(obj2, "imprest", "0"));
                            manuscriptServiceBean.setOrderStatus(owner.getString(obj2, "orderstatus", "wait"));
                            manuscriptServiceBean.setNoteUrl(owner.getString(obj2, "noteurl", ""));
                            manuscriptServiceBean.setNoteSmallUrl(owner.getString(obj2, "noteurl_small", ""));
                            picList.add(manuscriptServiceBean);
                            i++;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This runs outside the try, so every outcome of the parse above reaches the callback.
        owner.notifyResult(callback, picList, (String) params.get("loadType"));
        return rawData;
    }

}
