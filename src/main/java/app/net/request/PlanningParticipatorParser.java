/*
 * Builds a list of planning participators from a bidder-list reply and delivers it through
 * ApiClient's notifyResult with the request's loadType. Each bidder's fields are read through the
 * helper with defaults; grade, notenum, fansnum and price are kept as strings. The root
 * referenceImages array becomes a fresh list of notes for every participator. As a result, all
 * participators end up with equal but separate reference lists.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.model.enterprise_planning.EnterprisePlanningParticipator;
import com.lanberix.huabar.new_version.net.ResultCallback;

import app.util2.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanningParticipatorParser implements ParserJson {
    public final ApiClient helper;
    public final ResultCallback callback;
    public final HashMap params;

    public PlanningParticipatorParser(ApiClient helper, ResultCallback callback, HashMap params) {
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
                JSONObject rootObject = new JSONObject(data);
                JSONArray jsonArray = helper.getJsonArray(rootObject, "bidderlist");
                ArrayList<EnterprisePlanningParticipator> planningParticipatorList = new ArrayList<>();
                // An absent or empty bidderlist delivers an empty list, not null.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        EnterprisePlanningParticipator planningParticipator = new EnterprisePlanningParticipator();
                        planningParticipator.setBidid(helper.getString(jsonObject, "bidid", ""));
                        planningParticipator.setFaceUrl(helper.getString(jsonObject, "faceurl", ""));
                        planningParticipator.setJid(helper.getString(jsonObject, "jid", ""));
                        planningParticipator.setNickname(helper.getString(jsonObject, "nickname", ""));
                        // Defaults are grade "0", score 0.0, ismember 0, notenum and fansnum "0",
                        // custom_button "y", price "0" and paintertype "no_cer".
                        planningParticipator.setGrade(helper.getString(jsonObject, "grade", "0"));
                        planningParticipator.setScore((float) helper.getDouble(jsonObject, "score", 0.0));
                        planningParticipator.setVip(helper.getInt(jsonObject, "ismember", 0));
                        planningParticipator.setNotenum(helper.getString(jsonObject, "notenum", "0"));
                        planningParticipator.setFansnum(helper.getString(jsonObject, "fansnum", "0"));
                        planningParticipator.setContent(helper.getString(jsonObject, "content", ""));
                        planningParticipator.setCustomButton(helper.getString(jsonObject, "custom_button", "y"));
                        planningParticipator.setPrice(helper.getString(jsonObject, "price", "0"));
                        planningParticipator.setPainterType(helper.getString(jsonObject, "paintertype", "no_cer"));
                        // reference images are read from the root object, not from the bidder entry
                        JSONArray referenceJsonArray = helper.getJsonArray(rootObject, "referenceImages");
                        if (referenceJsonArray != null) {
                            ArrayList<Note> referenceImages = new ArrayList<>();
                            for (int j = 0; j < referenceJsonArray.length(); j++) {
                                Note note = new Note();
                                // Each image keeps only its url as nail path and its noteid,
                                // defaulting to an empty string and 0; other note fields stay
                                // unset.
                                note.setNailPath(helper.getString(referenceJsonArray.getJSONObject(j), "url", ""));
                                note.setNoteId(helper.getInt(referenceJsonArray.getJSONObject(j), "noteid", 0));
                                referenceImages.add(note);
                            }
                            planningParticipator.setReferenceImages(referenceImages);
                        }
                        planningParticipatorList.add(planningParticipator);
                    }
                }
                // Reached only when every entry parsed. A JSONException anywhere discards the
                // partial list and falls through to the null delivery below.
                helper.notifyResult(callback, planningParticipatorList, (String) params.get("loadType"));
                return data;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Blank content or a JSON error delivers null under the same loadType.
        helper.notifyResult(callback, null, (String) params.get("loadType"));
        return data;
    }
}
