/*
 * Parses a personal-notes JSON response into Note objects and passes the list to the helper's
 * collectingList with the stored callback and tag. Each "relist" entry is first turned into a Note
 * by helper.parseNote, then optional fields from the same entry are set on top; these setters run
 * after parseNote, so any overlapping field ends with the value read here. A blank or malformed
 * response still reaches the callback, with an empty or partial list.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppLogger;
import app.util2.AppHelper;

public class PersonalNotesParser implements ParserJson {
    public final HttpManager helper;
    public final ResultCallback callback;
    public final String tag;

    public PersonalNotesParser(HttpManager helper, ResultCallback callback,
                               String tag) {
        this.helper = helper;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public Object parse(String result) {
        // Returns the raw string; the parsed notes reach callers only through the callback.
        return parsePersonalNotes(result);
    }

    public String parsePersonalNotes(String result) {
        // The full raw response is logged at error level on every call, before any parsing.
        AppLogger.logError("getPersonalNotes", "getPersonalNotes  result = " + result);
        ArrayList<Note> list = new ArrayList<Note>();
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject json = new JSONObject(result);
                if (json.has("relist")) {
                    JSONArray array = json.getJSONArray("relist");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        Note note = helper.parseNote(obj);
                        // Each of these keys is optional; when a key is missing the Note keeps
                        // what parseNote gave it, and a non-numeric value for an int key aborts
                        // the parse.
                        if (obj.has("trading_createtime")) {
                            note.setTradingCreateTime(obj.getString("trading_createtime"));
                        }
                        if (obj.has("device")) {
                            note.setDevice(obj.getString("device"));
                        }
                        if (obj.has("notebrief")) {
                            note.setNotebrief(obj.getString("notebrief"));
                        }
                        if (obj.has("trading_status")) {
                            note.setTradingStatus(obj.getString("trading_status"));
                        }
                        if (obj.has("trading_huabacoin")) {
                            note.setTradingHuabaCoin(obj.getInt("trading_huabacoin"));
                        }
                        if (obj.has("isfollow")) {// 是否关注
                            note.setAuthorFollowType(obj.getInt("isfollow"));
                        }
                        if (obj.has("registertime")) {// 注册时间
                            note.setRegistertime(obj.getString("registertime"));
                        }
                        if (obj.has("grade")) {// 等级
                            note.setUserGrade(obj.getInt("grade"));
                        }
                        if (obj.has("width")) {
                            note.setWidth(obj.getInt("width"));
                        }
                        if (obj.has("high")) {
                            note.setHeight(obj.getInt("high"));
                        }
                        // playway, unlike the fields around it, is always set, via the helper with
                        // fallback 0.
                        note.setPlayway(helper.optInt(obj, "playway", 0));
                        if (obj.has("relist2")) {// 特征
                            ArrayList<Integer> classIdList1 = new ArrayList<Integer>();
                            JSONArray array2 = obj.getJSONArray("relist2");
                            // Only object entries with a "classid" key count: an array holding an
                            // object with classid 3, the number 5 and an empty object gives [3]. A
                            // present but empty "relist2" still sets an empty list, while a
                            // missing key leaves setRelist2 uncalled.
                            if (array2 != null && array2.length() > 0) {
                                for (int j = 0; j < array2.length(); j++) {
                                    Object obj2 = array2.get(j);
                                    if (obj2 instanceof JSONObject) {
                                        JSONObject categoryObj = array2.getJSONObject(j);
                                        if (categoryObj.has("classid")) {
                                            classIdList1.add(categoryObj.getInt("classid"));
                                        }
                                    }
                                }
                            }
                            note.setRelist2(classIdList1);
                        }
                        list.add(note);
                    }
                }
            } catch (JSONException e) {
                // The error is only printed; notes parsed before the bad entry are still delivered
                // below.
                e.printStackTrace();
            }
        }
        helper.collectingList(callback, list, tag);
        return result;
    }
}
