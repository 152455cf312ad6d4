/*
 * Parses a feed of dynamic entries from the "relist" array into DynamicBean objects and hands the
 * list to helper.collectingList with the caller's callback and loadType. The list is built
 * incrementally and delivered after the try block. A blank response therefore yields an empty
 * list, and a JSONException part-way delivers the entries parsed before the faulty one. parse
 * simply runs parseDynamics and returns the raw response. Eight fields per entry are required,
 * while the rest are copied only when present or read through the helper's opt methods with
 * fallbacks.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.DynamicBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.util2.AppHelper;

public class DynamicListParser2 implements ParserJson {
    public final ApiClient helper;
    public final ResultCallback callback;
    /**
     * Passed through unchanged to collectingList on every path.
     */
    public final String loadType;

    public DynamicListParser2(ApiClient helper, ResultCallback targetCallback, String loadType) {
        this.helper = helper;
        this.callback = targetCallback;
        this.loadType = loadType;
    }

    @Override
    public Object parse(String response) {
        parseDynamics(response);
        return response;
    }

    public String parseDynamics(String response) {
        // Created before parsing so collectingList receives a non-null list even for blank or
        // malformed input.
        ArrayList<DynamicBean> dynamics = new ArrayList<>();

        if (!AppHelper.isBlank(response)) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.has("relist")) {
                    JSONArray list = json.getJSONArray("relist");
                    if (list != null && list.length() > 0) {
                        for (int i = 0; i < list.length(); i++) {
                            DynamicBean dynamicBean = new DynamicBean();
                            JSONObject object = list.getJSONObject(i);
                            // createtime through type are read with get methods and are required;
                            // a missing or mistyped one throws, ending the loop and keeping only
                            // the earlier entries.
                            dynamicBean.setDynamicCreatetime(object.getLong("createtime"));
                            dynamicBean.setDynamicHeadline(object.getString("headline"));
                            dynamicBean.setDynamicId(object.getString("id"));
                            dynamicBean.setDynamicJid(object.getString("jid"));
                            dynamicBean.setDynamicName(object.getString("nickname"));
                            dynamicBean.setDynamicReqid(object.getInt("reqid"));
                            dynamicBean.setDynamicReqid2(object.getInt("reqid2"));
                            dynamicBean.setDynamicType(object.getInt("type"));
                            // replynum is kept as a string, with "0" as the fallback.
                            dynamicBean.setReplyNum(helper.optString(object, "replynum", "0"));
                            if (object.has("face")) {
                                dynamicBean.setFaceUrl(object.getString("face"));
                            }

                            if (object.has("bookid")) {
                                dynamicBean.setBookid(object.getInt("bookid"));
                            }

                            if (object.has("ismember")) {
                                dynamicBean.setIsmember(object.getInt("ismember"));
                            }

                            if (object.has("url")) {
                                dynamicBean.setDynamicUrl(object.getString("url"));
                            }

                            if (object.has("content")) {
                                dynamicBean.setConcent(object.getString("content"));
                            }

                            if (object.has("classid")) {
                                // Here classid is an array of objects, each holding its own
                                // "classid" key; an empty array still sets an empty label list.
                                JSONArray classidArr = object.getJSONArray("classid");
                                ArrayList<Integer> list2 = new ArrayList<>();
                                for (int j = 0; j < classidArr.length(); ++j) {
                                    // classid may arrive as a number or as a numeric string
                                    try {
                                        // A value that is neither form is skipped.
                                        int classid = classidArr.getJSONObject(j).getInt("classid");
                                        list2.add(classid);
                                    } catch (Exception e) {
                                        try {
                                            // If the element is not an object or lacks classid,
                                            // this call throws a JSONException that the inner
                                            // catch does not handle, so it reaches the outer catch
                                            // and stops the whole feed.
                                            int classid = Integer.parseInt(classidArr.getJSONObject(j).getString("classid"));
                                            list2.add(classid);
                                        } catch (NumberFormatException nfe) {
                                        }
                                    }
                                }

                                dynamicBean.setLabelList(list2);
                            }
                            if (object.has("maxurl")) {
                                dynamicBean.setImageMaxUrl(object.getString("maxurl"));
                            }

                            if (object.has("aspectratio")) {
                                dynamicBean.setAspectratio(object.getDouble("aspectratio"));
                            }

                            if (object.has("grade")) {
                                dynamicBean.setGrade(object.getInt("grade"));
                            }

                            if (object.has("trading_status")) {
                                dynamicBean.setTradingStatus(object.getString("trading_status"));
                            }
                            if (object.has("praise")) {
                                dynamicBean.setPraise(object.getInt("praise"));
                            }
                            if (object.has("width")) {
                                dynamicBean.setWidth(object.getString("width"));
                            }
                            if (object.has("high")) {
                                dynamicBean.setHeight(object.getString("high"));
                            }

                            // paintertype, authnick, ownernick and forumname are read through
                            // optString with "no_cer", "-", "-" and "" as their fallbacks.
                            String painterType = helper.optString(object, "paintertype", "no_cer");
                            dynamicBean.setPainterType(painterType);
                            dynamicBean.setAuthorNick(helper.optString(object, "authnick", "-"));
                            dynamicBean.setOwnerNick(helper.optString(object, "ownernick", "-"));
                            // user_ex is passed to parseNote whether or not the key exists;
                            // handling of a missing object rests with the helper.
                            JSONObject userExObj = helper.getJsonObject(object, "user_ex");
                            dynamicBean.setUserExtras(helper.parseNote(userExObj));
                            dynamicBean.setForumName(helper.optString(object, "forumname", ""));
                            // attach is optional, and a missing or empty array leaves the attach
                            // list unset.
                            JSONArray attachList = helper.optJsonArray(object, "attach");
                            if (attachList != null && attachList.length() > 0) {
                                ArrayList<Note> noteList = new ArrayList<>();
                                for (int k = 0; k < attachList.length(); k++) {
                                    JSONObject attachJson = attachList.getJSONObject(k);
                                    if (attachJson != null) {
                                        Note note = new Note();
                                        // Each attachment maps type, value, name, url and bookid
                                        // onto a Note with 0 or "" as fallbacks; value becomes the
                                        // note id.
                                        note.setNoteType(helper.optInt(attachJson, "type", 0));
                                        note.setNoteId(helper.optInt(attachJson, "value", 0));
                                        note.setNoteTitle(helper.optString(attachJson, "name", ""));
                                        note.setNailPath(helper.optString(attachJson, "url", ""));
                                        note.setBookid(helper.optInt(attachJson, "bookid", 0));
                                        noteList.add(note);
                                    }
                                }
                                dynamicBean.setAttachList(noteList);
                            }
                            dynamics.add(dynamicBean);
                        }
                    }
                }
            } catch (JSONException e) {
                // Entries already added stay in the list and are still delivered below.
                e.printStackTrace();
            }
        }
        // Runs on success, blank input and JSON failure alike, so each parse reaches the callback
        // exactly once.
        helper.collectingList(callback, dynamics, loadType);
        return response;
    }
}
