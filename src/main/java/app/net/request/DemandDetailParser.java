/*
 * Parses a demand detail response into an EnterpriseDemandDetailBean, with its reference images
 * and the list of bidders and their own images, and delivers it to the callback through the owning
 * ApiClient under the request's "loadType". Each field is read through the owner's getters with a
 * fallback value. An empty response or a JSONException delivers null instead of a bean.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.model.enterprise_planning.EnterpriseDemandDetailBean;
import com.lanberix.huabar.new_version.model.enterprise_planning.EnterprisePlanningParticipator;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.UserUtils;
import app.util2.AppHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DemandDetailParser implements ParserJson {
    public final ResultCallback callback;
    public final ApiClient owner;
    public final HashMap params;

    public DemandDetailParser(ApiClient owner, ResultCallback callback, HashMap params) {
        this.owner = owner;
        this.callback = callback;
        this.params = params;
    }
    @Override
    public Object parse(String response) {
        parseDetail(response);
        return response;
    }

    public String parseDetail(String response) {
        // Stays null unless the response parses, which is what the empty and error paths report.
        EnterpriseDemandDetailBean demandDetailBean = null;
        if (!AppHelper.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                // The bean is created only after the text parses as a JSON object, so a non-object
                // response goes straight to the null result.
                demandDetailBean = new EnterpriseDemandDetailBean();
                demandDetailBean.setEid(owner.getString(json, "eid", ""));
                demandDetailBean.setPublishJid(owner.getString(json, "publish_jid", ""));
                demandDetailBean.setFaceUrl(owner.getString(json, "faceurl", ""));
                demandDetailBean.setNickname(owner.getString(json, "nickname", ""));
                // Grade and several counts and flags below are kept as strings with string
                // defaults such as "0", while score and price are narrowed from double to float.
                demandDetailBean.setGrade(owner.getString(json, "grade", "0"));
                demandDetailBean.setScore((float) owner.getDouble(json, "score", 0d));
                demandDetailBean.setNum(owner.getInt(json, "num", 0));
                demandDetailBean.setFansNum(owner.getInt(json, "fannum", 0));
                // Register time and end time fall back to null rather than an empty string, so
                // readers of the bean must handle null values.
                demandDetailBean.setRegisterTime(owner.getString(json, "registertime", null));
                demandDetailBean.setTitle(owner.getString(json, "title", ""));
                demandDetailBean.setContent(owner.getString(json, "content", ""));
                demandDetailBean.setPrice((float) owner.getDouble(json, "price", 0d));
                demandDetailBean.setEndTime(owner.getString(json, "endtime", null));
                demandDetailBean.setImprest(owner.getString(json, "imprest", "0"));
                demandDetailBean.setMaxFixTimes(owner.getString(json, "maxfixtimes", "0"));
                // Visibility, rights, status and bid flags default to the tokens given here, e.g.
                // a missing "public" yields "private" and a missing "isbid" yields "n".
                demandDetailBean.setIsPublic(owner.getString(json, "public", "private"));
                demandDetailBean.setRight(owner.getString(json, "right", "rightofuse"));
                demandDetailBean.setDemandStatus(owner.getString(json, "demandstatus", "stop"));
                demandDetailBean.setComnum(owner.getString(json, "comnum", "0"));
                demandDetailBean.setMustInHuaba(owner.getString(json, "must_in_huaba", "y"));
                demandDetailBean.setBiddersnum(owner.getString(json, "biddersnum", "0"));
                demandDetailBean.setIsbid(owner.getString(json, "isbid", "n"));
                // Reference images are set only when a non-null array comes back; otherwise the
                // bean keeps whatever list it starts with.
                JSONArray referenceImages = owner.getJsonArray(json, "referenceImages");
                if (referenceImages != null) {
                    ArrayList<Note> images = new ArrayList<>();
                    for (int i = 0; i < referenceImages.length(); i++) {
                        Note note = new Note();
                        // getJSONObject throws when an element is not an object, which drops the
                        // whole bean and reports null.
                        note.setNailPath(owner.getString(referenceImages.getJSONObject(i), "url", ""));
                        note.setNoteId(owner.getInt(referenceImages.getJSONObject(i), "noteid", 0));
                        images.add(note);
                    }
                    demandDetailBean.setReferenceImages(images);
                }
                // Each bidder entry becomes an EnterprisePlanningParticipator with its own fields,
                // extras and reference images.
                JSONArray bidList = owner.getJsonArray(json, "bidderlist");
                if (bidList != null) {
                    ArrayList<EnterprisePlanningParticipator> planningParticipators = new ArrayList<>();
                    for (int i = 0; i < bidList.length(); i++) {
                        JSONObject bidListJson = bidList.getJSONObject(i);
                        EnterprisePlanningParticipator participate = new EnterprisePlanningParticipator();
                        // Unlike the demand itself, bidder price, note count and fan count are
                        // kept as strings.
                        participate.setBidid(owner.getString(bidListJson, "bidid", ""));
                        participate.setFaceUrl(owner.getString(bidListJson, "faceurl", ""));
                        participate.setJid(owner.getString(bidListJson, "jid", ""));
                        participate.setNickname(owner.getString(bidListJson, "nickname", ""));
                        participate.setGrade(owner.getString(bidListJson, "grade", "0"));
                        // An empty or missing bidder score counts as 0.
                        participate.setScore((float) bidListJson.optDouble("score", 0));
                        participate.setNotenum(owner.getString(bidListJson, "notenum", "0"));
                        participate.setFansnum(owner.getString(bidListJson, "fansnum", "0"));
                        participate.setContent(owner.getString(bidListJson, "content", ""));
                        // "ismember" is read as an int with 0 as its fallback and stored as the
                        // VIP value.
                        participate.setVip(owner.getInt(bidListJson, "ismember", 0));
                        participate.setCustomButton(owner.getString(bidListJson, "custom_button", "h"));
                        participate.setPrice(owner.getString(bidListJson, "price", "0"));
                        participate.setPainterType(owner.getString(bidListJson, "paintertype", "no_cer"));
                        // The "user_ex" object is handed to UserUtils.parseUserExtras as returned
                        // by the owner's getter.
                        participate.setUserExtras(UserUtils.parseUserExtras(owner.getJsonObject(bidListJson, "user_ex")));
                        // Same per-image mapping as the demand's own images: "url" becomes the
                        // nail path and "noteid" the note id, defaulting to "" and 0.
                        JSONArray referenceImages1 = owner.getJsonArray(bidListJson, "referenceImages");
                        if (referenceImages1 != null) {
                            ArrayList<Note> images = new ArrayList<>();
                            for (int j = 0; j < referenceImages1.length(); j++) {
                                Note note = new Note();
                                note.setNailPath(owner.getString(referenceImages1.getJSONObject(j), "url", ""));
                                note.setNoteId(owner.getInt(referenceImages1.getJSONObject(j), "noteid", 0));
                                images.add(note);
                            }
                            participate.setReferenceImages(images);
                        }
                        planningParticipators.add(participate);
                    }
                    demandDetailBean.setBidderlist(planningParticipators);
                }
                // Sent only after every field and list has been read; a JSONException partway
                // never delivers a partly filled bean.
                owner.notifyResult(callback, demandDetailBean, (String) params.get("loadType"));
            } catch (JSONException e) {
                e.printStackTrace();
                owner.notifyResult(callback, null, (String) params.get("loadType"));
            }
        } else
            owner.notifyResult(callback, null, (String) params.get("loadType"));
        return response;
    }
}
