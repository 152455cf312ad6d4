/*
 * Parses a collection-list JSON answer into UserProfile objects and hands them, with the stored
 * callback and tag, to the owner's collectingList. Only a subtype of 5 yields entries. Any other
 * subtype, or a blank string, sends an empty list, and a JSON error sends whatever entries were
 * built before it. The JSON keys land in UserProfile setters with unrelated names: for example,
 * postid becomes id, collectionid becomes count, ismember becomes gender and replys becomes rank.
 * parse returns the raw string unchanged.
 */
package app.net.request;

import app.util.AppLogger;
import app.util2.AppHelper;

import app.model.UserProfile;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectLabelParser2 implements ParserJson {
    public final HttpManager owner;
    public final ResultCallback callback;
    public final String tag;

    public CollectLabelParser2(HttpManager owner, ResultCallback callback, String tag) {
        this.owner = owner;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public Object parse(String result) {
        parseResult(result);
        return result;
    }

    public String parseResult(String result) {
        AppLogger.logError("CollectLabelList", "result--> " + result);
        List<UserProfile> userProfiles = new ArrayList<UserProfile>();
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                UserProfile profile;

                // A missing subtype counts as 0, which falls through to an empty list.
                int type = jsonObject.has("subtype") ? jsonObject.getInt("subtype") : 0;
                // Subtype 5 carries the collection entries
                if (type == 5) {
                    // getJSONArray throws when relist is missing, and the catch below then leaves
                    // the list empty.
                    JSONArray array = jsonObject.getJSONArray("relist");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            if (object != null) {
                                profile = new UserProfile();
                                if (object.has("headline")) {
                                    profile.setSignature(object.getString("headline"));
                                }
                                if (object.has("postid")) {
                                    profile.setId(object.getInt("postid"));
                                }
                                if (object.has("nickname")) {
                                    profile.setNickname(object.getString("nickname"));
                                }
                                if (object.has("collectionid")) {
                                    profile.setCount(object.getInt("collectionid"));
                                }
                                if (object.has("ismember")) {
                                    profile.setGender(object.getInt("ismember"));
                                }
                                if (object.has("status")) {
                                    profile.setRemark(object.getString("status"));
                                }
                                if (object.has("comtime")) {
                                    // comtime is read as a long, so values beyond int range are
                                    // kept.
                                    profile.setTimestamp(object.getLong("comtime"));
                                }
                                if (object.has("replys")) {
                                    profile.setRank(object.getInt("replys"));
                                }
                                // The user_ex object goes through the owner's helpers on every
                                // entry, whether or not the key is present.
                                profile.setUserExtras(owner.parseUserExtras(owner.getJsonObject(object, "user_ex")));
                                userProfiles.add(profile);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs outside the try, so blank input and JSON errors still reach the callback.
        owner.collectingList(callback, userProfiles, tag);
        return result;
    }
}
