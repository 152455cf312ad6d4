/*
 * Parses a comment-list reply into PlanningComment objects and delivers them through ApiClient's
 * notifyResult, tagged with the loadType request parameter. The root object's eid and jid are read
 * once and copied into every comment, so each comment carries both values. The outcome is all or
 * nothing: either the full list or null reaches the callback.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.enterprise_planning.PlanningComment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import app.util2.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanningCommentParser implements ParserJson {
    public final ApiClient helper;
    public final ResultCallback callback;
    public final HashMap params;

    public PlanningCommentParser(ApiClient helper, ResultCallback callback, HashMap params) {
        this.helper = helper;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public Object parse(String data) {
        return parseBody(data);
    }

    public String parseBody(String data) {
        if (!AppHelper.isBlank(data)) {
            try {
                ArrayList<PlanningComment> planningCommentList = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(data);
                // Read from the root before jsonObject is reused for each array entry below.
                String eid = helper.getString(jsonObject, "eid", "");
                String publisherJid = helper.getString(jsonObject, "jid", "");
                JSONArray jsonArray = helper.getJsonArray(jsonObject, "comlist");
                // A missing or empty comlist still delivers an empty list, not null.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        PlanningComment planningComment = new PlanningComment();
                        planningComment.setCommentId(helper.getString(jsonObject, "comid", ""));
                        planningComment.setCommentAvatarUrl(helper.getString(jsonObject, "faceurl", ""));
                        planningComment.setCommentAuthorId(helper.getString(jsonObject, "jid", ""));
                        planningComment.setCommentAuthor(helper.getString(jsonObject, "nickname", ""));
                        // Every field is read with a default, so absent keys give an empty string,
                        // 0 for ismember and grade, and 0 for time instead of throwing.
                        planningComment.setIsMember(helper.getInt(jsonObject, "ismember", 0));
                        planningComment.setCommentContent(helper.getString(jsonObject, "content", ""));
                        planningComment.setGrade(helper.getInt(jsonObject, "grade", 0));
                        planningComment.setCommentTime(helper.getLong(jsonObject, "time", 0L));
                        planningComment.setPublisherJid(publisherJid);
                        planningComment.setEid(eid);
                        planningCommentList.add(planningComment);
                    }
                }
                // Delivery and the early return happen only when the whole array parsed. A
                // JSONException anywhere drops the partial list.
                helper.notifyResult(callback, planningCommentList, (String) params.get("loadType"));
                return data;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Blank content or a JSON error delivers null with the same loadType.
        helper.notifyResult(callback, null, (String) params.get("loadType"));
        return data;
    }
}
