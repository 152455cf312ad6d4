/*
 * Parses a forum page response into a SettingsBean whose generic fields hold the forum data, with
 * admins as ContentBlock tags and posts as UserProfile entries. The bean is sent to the callback
 * under the request tag on every path, and the raw string is returned. A blank or malformed body
 * sends null instead of a bean.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.ContentBlock;
import app.model.SettingsBean;
import app.model.UserProfile;
import app.util.AppLogger;
import app.util2.AppHelper;

public class ForumInfoParser implements ParserJson {
    public final HttpManager helper;
    public final ResultCallback callback;
    public final String requestTag;

    public ForumInfoParser(HttpManager helper, ResultCallback callback, String requestTag) {
        this.helper = helper;
        this.callback = callback;
        this.requestTag = requestTag;
    }

    @Override
    public String parse(String result) {
        AppLogger.logError("GETFORUMINFO", "GetForumInfo result : " + result);
        // This stays null for a blank body, so the callback then receives null.
        SettingsBean forumInfo = null;
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jb = new JSONObject(result);
                // The bean is created only after the body parses as a JSON object. A JSON error
                // later in parsing resets it to null in the catch.
                forumInfo = new SettingsBean();
                if (jb.has("forumid")) {
                    // The forum id is kept in the bean's sort type field.
                    forumInfo.setSortType(jb.getInt("forumid"));
                }
                if (jb.has("forumname")) {
                    forumInfo.setTitle(jb.getString("forumname"));
                }
                if (jb.has("logo")) {
                    forumInfo.setSubtitle(jb.getString("logo"));
                }
                if (jb.has("about")) {
                    // The about text goes into the url field and the logo into the subtitle, so
                    // readers of the bean must look in those same slots.
                    forumInfo.setUrl(jb.getString("about"));
                }
                if (jb.has("comtime")) {
                    forumInfo.setTimestamp(jb.getLong("comtime"));
                }
                if (jb.has("postcount")) {
                    // The post count is stored in the page index field.
                    forumInfo.setPageIndex(jb.getInt("postcount"));
                }
                if (jb.has("comtime")) {
                    forumInfo.setTimestamp(jb.getLong("comtime"));
                }
                if (jb.has("admin")) {
                    JSONArray tagsIds = jb.getJSONArray("admin");

                    // An empty admin array leaves the bean's tags unset instead of setting an
                    // empty list.
                    if (tagsIds != null && tagsIds.length() > 0) {
                        ArrayList<ContentBlock> tagList = new ArrayList<ContentBlock>();
                        for (int i = 0; i < tagsIds.length(); i++) {
                            JSONObject jo = tagsIds.getJSONObject(i);
                            ContentBlock admin = new ContentBlock();
                            // nickname and jid are required here, because getString throws when
                            // either is missing, and that turns the whole forum info into null.
                            admin.setTitle(jo.getString("nickname"));
                            admin.setContent(jo.getString("jid"));
                            tagList.add(admin);
                        }
                        forumInfo.setTags(tagList);
                    }
                }
                if (jb.has("posts")) {
                    JSONArray jsonArray = jb.getJSONArray("posts");
                    // Unlike the tags, the entries are set whenever "posts" is present, even when
                    // the list ends up empty.
                    ArrayList<UserProfile> entryList = new ArrayList<UserProfile>();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            UserProfile userProfile = new UserProfile();
                            if (jo.has("postid")) {
                                // Each post is mapped onto UserProfile slots: post id to id, forum
                                // id to level, name to signature, vsjid to name, pv to position,
                                // replys to rank, status to remark and ismember to gender.
                                userProfile.setId(jo.getInt("postid"));
                            }
                            if (jo.has("forumid")) {
                                userProfile.setLevel(jo.getInt("forumid"));
                            }
                            if (jo.has("name")) {
                                userProfile.setSignature(jo.getString("name"));
                            }
                            if (jo.has("vsjid")) {
                                userProfile.setName(jo.getString("vsjid"));
                            }
                            if (jo.has("nickname")) {
                                userProfile.setNickname(jo.getString("nickname"));
                            }
                            if (jo.has("pv")) {
                                userProfile.setPosition(jo.getInt("pv"));
                            }
                            if (jo.has("replys")) {
                                userProfile.setRank(jo.getInt("replys"));
                            }
                            if (jo.has("comtime")) {
                                userProfile.setTimestamp(jo.getLong("comtime"));
                            }
                            if (jo.has("status")) {
                                userProfile.setRemark(jo.getString("status"));
                            }
                            if (jo.has("ismember")) {
                                userProfile.setGender(jo.getInt("ismember"));
                            }
                            // user_ex is fetched through the manager's getJsonObject and converted
                            // by parseUserExtras, and this setter runs for every post whether or
                            // not the key exists.
                            userProfile.setUserExtras(helper.parseUserExtras(helper.getJsonObject(jo,"user_ex")));
                            entryList.add(userProfile);
                        }
                    }
                    forumInfo.setEntries(entryList);
                }
            } catch (JSONException e) {
                // a malformed response yields no forum info at all
                forumInfo = null;
            }
        }
        // This runs for blank, malformed and parsed bodies alike.
        helper.notifyResult(callback, forumInfo, requestTag);
        return result;
    }
}
