/*
 * Turns a grade history reply into a list of notes and hands it to the callback through
 * ApiClient's notifyResult, keyed by the request's loadType parameter. The shared HttpManager
 * instance first parses each relist entry. The helper's defaulting getters then add image, author
 * photo, score, painter type, mentions and class ids. The list is always delivered: empty when the
 * body is blank, and partial when a JSON error stops the loop.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;

import app.util.AppLogger;
import app.util.UserUtils;
import app.util2.AppHelper;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GradeHistoryParser implements ParserJson {
    public final ApiClient helper;
    public final ResultCallback callback;
    public final Map params;

    public GradeHistoryParser(ApiClient helper, ResultCallback callback, Map params) {
        this.helper = helper;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public Object parse(String content) {
        return parseBody(content);
    }

    public String parseBody(String data) {
        AppLogger.logError("GRADEHISTORY", "gradeHistory:\n" + data);
        ArrayList<Note> dataList = new ArrayList<>();
        if (!AppHelper.isBlank(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONArray jsonArray = helper.getJsonArray(jsonObject, "relist");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        // Base note fields come from the HttpManager singleton, not from the
                        // helper this parser holds.
                        Note note = HttpManager.getInstance().parseNote(jsonObject);
                        note.setMaxUrl(helper.getString(jsonObject, "maxurl", ""));
                        note.setNoteAuthorPhoto(helper.getString(jsonObject, "face", ""));
                        // A missing score is stored as -1.0, not 0, and a missing painter type as
                        // no_cer.
                        note.setScore((float) helper.getDouble(jsonObject, "score", -1.0));
                        note.setAuthorPainterType(helper.getString(jsonObject, "paintertype", "no_cer"));
                        note.setAtList(UserUtils.parseUserAts(helper.getJsonArray(jsonObject, "at")));
                        JSONArray jsonArray1 = helper.getJsonArray(jsonObject, "classid");
                        if (jsonArray1 != null && jsonArray1.length() > 0) {
                            ArrayList<Integer> classids = new ArrayList<>();
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                int classId;
                                // A numeric classid is read directly. If that throws, the value is
                                // read as a string and parsed: "12" gives 12, while "abc" skips
                                // that entry.
                                try {
                                    classId = jsonArray1.getJSONObject(j).getInt("classid");
                                } catch (Exception e) {
                                    // the class id may also arrive as a string
                                    try {
                                        // A JSONException thrown here is not caught locally, so it
                                        // ends the whole outer loop and the notes gathered so far
                                        // are delivered.
                                        classId = Integer.parseInt(jsonArray1.getJSONObject(j).getString("classid"));
                                    } catch (NumberFormatException nfe) {
                                        continue;
                                    }
                                }
                                classids.add(classId);
                            }
                            // Set only when the classid array is present and non-empty; otherwise
                            // relist2 is left as parseNote produced it.
                            note.setRelist2(classids);
                        }
                        dataList.add(note);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs on every path, so the callback never receives null from this parser.
        helper.notifyResult(callback, dataList, (String) params.get("loadType"));
        return data;
    }
}
