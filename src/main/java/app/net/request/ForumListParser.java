/*
 * Parses a forum-list response in two parts. relist replaces the shared static AppHelper.beanList
 * with forum id and name beans. relist1 fills a local list that goes with the caller's tag to
 * HttpManager.collectingList. The response is logged first and returned unchanged. collectingList
 * runs on every path, so the callback still gets an empty list when the body is blank or
 * malformed.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import app.db.DbAdapter;
import app.model.SettingsBean;
import app.util.AppLogger;
import app.util.UiUtils;
import app.util2.AppHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumListParser implements ParserJson {

    /**
     * host API implementation.
     */
    public final HttpManager api;

    public final ResultCallback callback;
    /**
     * Passed through to collectingList so the callback can tell which request the list belongs to.
     */
    public final String tag;

    public ForumListParser(HttpManager api, ResultCallback callback, String tag) {
        this.api = api;

        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public Object parse(String result) {
        return parseResult(result);
    }

    public String parseResult(String result) {
        AppLogger.logError("COMMUNITYPAGEFRAGMENT", "GetForumList result " + result);
        ArrayList lst = new ArrayList();
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject json = new JSONObject(result);
                // getJSONArray throws when relist is absent; the catch then skips relist1 as well,
                // leading straight to the empty-list callback.
                JSONArray mInformationArray = json.getJSONArray("relist");
                if (mInformationArray != null && mInformationArray.length() > 0) {
                    // The shared list is cleared only when the new array has entries, so an empty
                    // relist keeps the previous sections.
                    AppHelper.beanList.clear();
                    for (int i = 0; i < mInformationArray.length(); i++) {
                        JSONObject informationObject = mInformationArray.getJSONObject(i);
                        SettingsBean bean = new SettingsBean();
                        // A missing forumid or forumname leaves that bean field at its default
                        // instead of failing the entry.
                        if (informationObject.has("forumid")) {
                            bean.setSortType(informationObject.getInt("forumid"));
                        }
                        if (informationObject.has("forumname")) {
                            bean.setTitle(informationObject.getString("forumname"));
                        }
                        AppHelper.beanList.add(bean);
                    }
                }
                if (json.has("relist1")) {
                    JSONArray mFourmArray = json.getJSONArray("relist1");
                    // The database save of AppHelper.beanList sits inside this branch, so it runs
                    // only when relist1 is non-empty, and it stores the relist beans, not the ones
                    // collected from relist1.
                    if (mFourmArray != null && mFourmArray.length() > 0) {
                        for (int i = 0; i < mFourmArray.length(); i++) {
                            JSONObject informationObject = mFourmArray.getJSONObject(i);
                            SettingsBean bean = new SettingsBean();
                            if (informationObject.has("forumid")) {
                                bean.setSortType(informationObject.getInt("forumid"));
                            }
                            if (informationObject.has("forumname")) {
                                bean.setTitle(informationObject.getString("forumname"));
                            }
                            // islocal is kept as its string value through setEnabled.
                            if (informationObject.has("islocal")) {
                                bean.setEnabled(informationObject.getString("islocal"));
                            }
                            lst.add(bean);
                        }
                        // 将版块数据存入数据库
                        DbAdapter.getInstance(UiUtils.getAppContext()).saveSections(AppHelper.beanList);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // lst holds only relist1 entries and may be empty.
        HttpManager.collectingList(api, callback, lst, tag);
        return result;
    }

}
