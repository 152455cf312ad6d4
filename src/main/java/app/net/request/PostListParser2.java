/*
 * Parses a post-list reply into UserProfile objects and delivers the list through the owning
 * manager's deliverResult with the request tag. The list is always delivered, empty on blank or
 * malformed input. Each relist entry's fields go into profile setters by position; for example,
 * the post name goes to signature and the reply count to rank. The owner parses each entry's
 * user_ex object into user extras.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import app.model.UserProfile;
import app.util.AppLogger;
import app.util2.AppHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostListParser2 implements ParserJson {
    public final HttpManager owner;
    public final ResultCallback callback;
    public final String tag;

    public PostListParser2(HttpManager owner, ResultCallback callback, String tag) {
        this.owner = owner;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public Object parse(String content) {
        return parseBody(content);
    }

    public String parseBody(String content) {
        AppLogger.logError("GETPOSTLIST", "------getPostList----->result:" + content);
        ArrayList<UserProfile> userProfiles = new ArrayList<>();
        if (!AppHelper.isBlank(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                int num = 0;
                if (jsonObject.has("num")) {
                    num = jsonObject.getInt("num");
                }
                int comnum = 0;
                if (jsonObject.has("comnum")) {
                    comnum = jsonObject.getInt("comnum");
                }
                // getJSONArray throws when relist is absent; the throw is caught below and an
                // empty list is delivered.
                JSONArray jsonArray = jsonObject.getJSONArray("relist");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        if (null != jsonObject) {
                            UserProfile userProfile = new UserProfile();
                            // id, name, vsjid and comtime are required. A missing one throws and
                            // stops the loop, keeping the profiles added earlier.
                            userProfile.setId(jsonObject.getInt("id"));
                            // forumid maps to level and nickname to nickname; each is skipped when
                            // absent.
                            if (jsonObject.has("forumid"))
                                userProfile.setLevel(jsonObject.getInt("forumid"));
                            userProfile.setSignature(jsonObject.getString("name"));
                            userProfile.setName(jsonObject.getString("vsjid"));

                            if (jsonObject.has("nickname"))
                                userProfile.setNickname(jsonObject.getString("nickname"));

                            int positionLevel = 0;
                            // pv and replys default to 0 when absent and go to position and rank.
                            if (jsonObject.has("pv")) {
                                positionLevel = jsonObject.getInt("pv");
                            }
                            userProfile.setPosition(positionLevel);

                            int rank = 0;
                            if (jsonObject.has("replys")) {
                                rank = jsonObject.getInt("replys");
                            }
                            userProfile.setRank(rank);
                            // status goes to remark and ismember to gender, each only when
                            // present.
                            if (jsonObject.has("status"))
                                userProfile.setRemark(jsonObject.getString("status"));
                            if (jsonObject.has("ismember"))
                                userProfile.setGender(jsonObject.getInt("ismember"));
                            // comtime is read as a long. For example,
                            // {"id":7,"name":"t","vsjid":"u","comtime":1} yields id 7, signature
                            // t, name u, timestamp 1, and 0 for position and rank.
                            userProfile.setTimestamp(jsonObject.getLong("comtime"));
                            // user_ex is fetched through the owner's getJsonObject and converted
                            // by its parseUserExtras.
                            userProfile.setUserExtras(owner.parseUserExtras(owner.getJsonObject(jsonObject, "user_ex")));
                            userProfiles.add(userProfile);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The list passed here is never null, even when parsing failed.
        owner.deliverResult(callback, userProfiles, tag);
        return content;
    }
}
