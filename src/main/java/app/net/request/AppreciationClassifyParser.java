/*
 * Parses a classify-list reply into shared state: "relist" entries become beans that are split by
 * flag into AppHelper.classifyList3 and AppHelper.classifyListCopy, "relist3" entries fill
 * AppHelper.itemList, and raw arrays are saved to preferences. The caller's callback gets a result
 * only when requestTag is "banner_info", and that result is the flag-1 beans of this reply, sent
 * through HttpManager.notifyResult. A blank reply changes nothing and sends no callback.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.AlbumCover;
import app.util.AppLogger;
import app.util.SettingsPrefs;
import app.util2.AppHelper;

public class AppreciationClassifyParser implements ParserJson {
    public final HttpManager dispatcher;
    public final String requestTag;
    public final ResultCallback callback;

    public AppreciationClassifyParser(HttpManager dispatcher, String requestTag, ResultCallback callback) {
        this.dispatcher = dispatcher;
        this.requestTag = requestTag;
        this.callback = callback;
    }

    @Override
    public Object parse(String result) {
        return parseResponse(result);
    }

    /**
     * The sections are independent. A missing or empty "relist" keeps the old shared lists and the
     * saved preference, and the later sections still run. The raw reply is returned unchanged in
     * every case.
     */
    public String parseResponse(String result) {
        AppLogger.e("GETAPPRECIATIONCLASSIFY", "-----分类列表------>result:" + result);
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                // Local to this call, so the callback sees only flag-1 beans from this reply,
                // never beans left over from earlier ones.
                List<AppreciationClassifyBean> classifyListCurrent = new ArrayList<>();
                JSONArray array = obj.has("relist") ? obj.getJSONArray("relist") : null;
                if (array != null && array.length() > 0) {
                    // The whole array is saved before filtering, so entries skipped below for
                    // their os value are still present in the stored string.
                    SettingsPrefs.putStringPref("banner_info", array.toString());
                    // Clearing happens only once the new array is known to hold entries, so an
                    // empty reply never wipes the lists built by an earlier reply.
                    if (AppHelper.classifyList3 != null) {
                        AppHelper.classifyList3.clear();
                    }
                    if (AppHelper.classifyListCopy != null) {
                        AppHelper.classifyListCopy.clear();
                    }
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject modelObj = array.getJSONObject(i);
                        AppreciationClassifyBean bean = new AppreciationClassifyBean();
                        // Entries whose os is "i" in any case, such as "I", are dropped before any
                        // field is read.
                        if (modelObj.has("os") && ("i").equalsIgnoreCase(modelObj.getString("os"))) {
                            continue;
                        }
                        if (modelObj.has("classid")) {
                            bean.setClassid(modelObj.getInt("classid"));
                        }
                        if (modelObj.has("classinfo")) {
                            bean.setClassinfo(modelObj.getString("classinfo"));
                        }
                        if (modelObj.has("flag")) {
                            bean.setFlag(modelObj.getInt("flag"));
                        }
                        if (modelObj.has("url")) {
                            bean.setUrl(modelObj.getString("url"));
                        }
                        if (modelObj.has("reqtype")) {
                            bean.setReqtype(modelObj.getInt("reqtype"));
                        }
                        if (modelObj.has("ctext")) {
                            bean.setCtext(modelObj.getString("ctext"));
                        }
                        if (modelObj.has("sponsor")) {
                            bean.setSponsor(modelObj.getString("sponsor"));
                        }
                        if (modelObj.has("timeperiod")) {
                            bean.setTimeperiod(modelObj.getString("timeperiod"));
                        }
                        if (modelObj.has("num")) {
                            bean.setNum(modelObj.getInt("num"));
                        }
                        if (modelObj.has("tagid")) {
                            bean.setTagid(modelObj.getInt("tagid"));
                        }
                        if (modelObj.has("redirect_url")) {
                            bean.setRedirectUrl(modelObj.getString("redirect_url"));
                        }
                        if (modelObj.has("redirect_location")) {
                            bean.setRedirectLocation(modelObj.getString("redirect_location"));
                        }
                        if (modelObj.has("forumid")) {
                            bean.setForumId(modelObj.getInt("forumid"));
                        }
                        if (modelObj.has("postid")) {
                            bean.setPostId(modelObj.getInt("postid"));
                        }
                        // Example: an entry with flag 1 goes to classifyList3 and to the list sent
                        // to the callback, while flag 0 or 2 goes only to classifyListCopy.
                        if (bean.getFlag() == 1) {
                            AppHelper.classifyList3.add(bean);
                            classifyListCurrent.add(bean);
                        } else {
                            AppHelper.classifyListCopy.add(bean);
                        }
                    }
                }
                // Reached after relist handling even when relist was absent, so a reply with only
                // relist3 still refreshes itemList.
                JSONArray array2 = obj.has("relist3") ? obj.getJSONArray("relist3") : null;
                if (array2 != null && array2.length() > 0) {
                    // itemList is created on first use and reused afterwards, so anything holding
                    // the list sees the new entries in place.
                    if (AppHelper.itemList == null) {
                        AppHelper.itemList = new ArrayList<>();
                    } else {
                        AppHelper.itemList.clear();
                    }
                    for (int i = 0; i < array2.length(); i++) {
                        JSONObject modelObj = array2.getJSONObject(i);
                        AlbumCover rankInfo = new AlbumCover();
                        // These keys are read without has() checks. A missing key throws
                        // JSONException, which ends the whole parse: itemList stays partly filled
                        // and the banner_info callback is sent an empty list.
                        rankInfo.setCount(modelObj.getInt("actioninfo"));
                        rankInfo.setImageUrl(modelObj.getString("numicon"));
                        rankInfo.setTitle(modelObj.getString("ranktitle"));
                        rankInfo.setId(modelObj.getInt("ranktype"));
                        AppHelper.itemList.add(rankInfo);
                    }
                }
                // Saved whenever the key exists, even for an empty array, unlike relist, which is
                // saved only when it has entries.
                if (obj.has("recomlist")) {
                    JSONArray adArray = obj.getJSONArray("recomlist");
                    SettingsPrefs.putStringPref("tabsInfo", adArray.toString());
                }
                // Other tags only update shared state and preferences. A JSONException anywhere
                // above leads to an empty list being sent instead.
                if ("banner_info".equals(requestTag)) {
                    HttpManager.notifyResult(dispatcher, callback, classifyListCurrent, requestTag);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A fresh empty list signals failure, so for this tag the callback always runs
                // once the reply is non-blank.
                if ("banner_info".equals(requestTag)) {
                    HttpManager.notifyResult(dispatcher, callback, new ArrayList<AppreciationClassifyBean>(), requestTag);
                }
            }
        }
        return result;
    }
}
