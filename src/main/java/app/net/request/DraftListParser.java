/*
 * Builds a list of Note drafts from a response whose "relist" array holds one object per draft,
 * copying each present field into a fresh Note. The list is reported through the HTTP manager
 * under the request tag. Keys absent from an entry leave that Note field at its default. A
 * response without "relist" yields an empty list rather than null, and only a JSON error yields
 * null.
 */
package app.net.request;

import android.util.Log;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DraftListParser implements ParserJson {
    public final HttpManager helper;
    public final ResultCallback callback;
    public final String requestTag;

    public DraftListParser(HttpManager helper, ResultCallback callback, String requestTag) {
        this.helper = helper;
        this.callback = callback;
        this.requestTag = requestTag;
    }

    @Override
    public String parse(String result) {
        Log.i("HttpManager", "----getDraftList----result:" + result);
        try {
            int playway = 0;
            ArrayList<Note> resultList = new ArrayList<Note>();
            // Throws JSONException for an empty or non-object body, which lands in the catch and
            // reports null.
            JSONObject jb = new JSONObject(result);
            if (jb.has("relist")) {
                JSONArray jsonArray = jb.getJSONArray("relist");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        Note note = new Note();
                        if (jo.has("url")) {
                            note.setNetNotePath(jo.getString("url"));
                        }
                        if (jo.has("title")) {
                            note.setNoteTitle(jo.getString("title"));
                        }
                        if (jo.has("createtime")) {
                            note.setNoteCreateTime(jo.getLong("createtime"));
                        }
                        if (jo.has("picurl")) {
                            note.setNailPath(jo.getString("picurl"));
                        }
                        if (jo.has("aspectratio")) {
                            // The double is narrowed to float, so for example 1.3333333333 is
                            // stored as about 1.3333334.
                            note.setAspectratio((float) jo.getDouble("aspectratio"));
                        }
                        if (jo.has("playway")) {
                            // Only entries that carry playway get a note style, and the rest keep
                            // the Note default. For example, playway 7 falls through to style 4,
                            // and 7 is still stored as the playway.
                            playway = jo.getInt("playway");
                            // playway 1 -> style 5, 2 -> style 6, anything else -> style 4
                            int noteStyle = 4;
                            switch (playway) {
                                case 0:
                                    noteStyle = 4;
                                    break;
                                case 1:
                                    noteStyle = 5;
                                    break;
                                case 2:
                                    noteStyle = 6;
                                    break;
                            }
                            note.setNoteStyle(noteStyle);
                            note.setPlayway(playway);
                        }
                        if (jo.has("width")) {
                            note.setWidth(jo.getInt("width"));
                        }
                        if (jo.has("high")) {
                            // The server key is "high", and its value fills the note height.
                            note.setHeight(jo.getInt("high"));
                        }
                        if (jo.has("strokenum")) {
                            note.setStrokecount(jo.getInt("strokenum"));
                        }
                        if (jo.has("orderid")) {
                            note.setOrderId(jo.getString("orderid"));
                        }
                        // reqid and picnum are read through the manager's optInt with 0 passed as
                        // the fallback, and the setters run for every entry whether or not the
                        // keys are present.
                        note.setAppreid(helper.optInt(jo, "reqid", 0));
                        note.setmPicNum(helper.optInt(jo, "picnum", 0));
                        resultList.add(note);
                    }
                }
            }
            // This is reached even when "relist" is absent, so the callback then gets an empty
            // list.
            helper.notifyResult(callback, resultList, requestTag);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error on any entry discards the entries already parsed and reports null
            // instead of a partial list.
            helper.notifyResult(callback, null, requestTag);
        }
        return result;
    }
}
