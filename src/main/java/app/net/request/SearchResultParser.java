/*
 * Parses a search response into a SearchResult with the type, total count, page and a list of
 * UserProfile hits, and reports it through the HTTP manager under loadType. Each hit's fields are
 * copied into UserProfile slots. Every hit also gets the constructor's jid in its avatar field. A
 * JSON error reports null instead.
 */
package app.net.request;

import android.util.Log;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.SearchResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.UserProfile;

public class SearchResultParser implements ParserJson {
    public final ResultCallback callback;
    public final HttpManager helper;
    public final String jid;
    public final String loadType;

    public SearchResultParser(HttpManager helper, String jid, ResultCallback callback, String loadType) {
        this.helper = helper;
        this.jid = jid;
        this.callback = callback;
        this.loadType = loadType;
    }

    @Override
    public String parse(String result) {
        Log.i("HttpManager", "--------result:" + result);
        try {
            // Throws JSONException for an empty or non-object body, which reports null.
            JSONObject jb = new JSONObject(result);
            SearchResult mSearchResult = new SearchResult();
            if (jb.has("type")) {
                mSearchResult.setType(jb.getString("type"));
            }
            // viewtotal falls back to 0 here, so the total count is set even when the key is
            // absent.
            int totalCount = 0;
            if (jb.has("viewtotal")) {
                totalCount = jb.getInt("viewtotal");
            }
            mSearchResult.setTotalcount(totalCount);
            if (jb.has("page")) {
                mSearchResult.setPage(jb.getInt("page"));
            }
            // Without "relist" the label list is never set, and the SearchResult keeps its own
            // default.
            if (jb.has("relist")) {
                JSONArray jsonArray = jb.getJSONArray("relist");
                ArrayList<UserProfile> mList = new ArrayList<UserProfile>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    UserProfile user = new UserProfile();
                    // Each hit maps elementid to id, headline to signature, jid to name, ismember
                    // to gender, pv to position, replys to rank, status to remark and forumid to
                    // level.
                    if (jo.has("elementid")) {
                        user.setId(jo.getInt("elementid"));
                    }
                    if (jo.has("headline")) {
                        user.setSignature(jo.getString("headline"));
                    }
                    if (jo.has("content")) {
                        user.setContent(jo.getString("content"));
                    }
                    if (jo.has("jid")) {
                        user.setName(jo.getString("jid"));
                    }
                    if (jo.has("nickname")) {
                        user.setNickname(jo.getString("nickname"));
                    }
                    if (jo.has("ismember")) {
                        user.setGender(jo.getInt("ismember"));
                    }
                    if (jo.has("pv")) {
                        user.setPosition(jo.getInt("pv"));
                    }
                    if (jo.has("replys")) {
                        user.setRank(jo.getInt("replys"));
                    }
                    if (jo.has("comtime")) {
                        user.setTimestamp(jo.getLong("comtime"));
                    }
                    if (jo.has("status")) {
                        user.setRemark(jo.getString("status"));
                    }
                    if (jo.has("forumid")) {
                        user.setLevel(jo.getInt("forumid"));
                    }
                    // user_ex is read for each hit through the manager's getJsonObject and
                    // parseUserExtras, and the setter runs whether or not the key exists.
                    user.setUserExtras(helper.parseUserExtras(helper.getJsonObject(jo, "user_ex")));
                    // Every hit gets the same jid from the constructor in its avatar field, not a
                    // value taken from the hit itself.
                    user.setAvatar(jid);
                    mList.add(user);
                }
                mSearchResult.setLabelList(mList);
            }
            helper.notifyResult(callback, mSearchResult, loadType);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error on any hit, even the last one, drops the whole result and reports null.
            helper.notifyResult(callback, null, loadType);
        }
        return result;
    }
}
