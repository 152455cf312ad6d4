/*
 * Parses a paged list of invitation requests into WantToBeInvitedBean items. Each item gets the
 * top-level jid and page, its own fields and a list of sample Notes. The list is reported through
 * the API client under the request's loadType. It is never null: a blank or malformed body gives
 * an empty list, and a JSON error keeps only the items parsed before it.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.model.WantToBeInvitedBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;
import app.util2.EmojiText;

public class WantToBeInvitedParser implements ParserJson {

    public final ApiClient helper;
    public final ResultCallback callback;
    public final HashMap params;

    public WantToBeInvitedParser(ApiClient helper, ResultCallback callback, HashMap params) {
        this.helper = helper;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public String parse(String result) {
        List<WantToBeInvitedBean> datas = new ArrayList<>();
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // jid and page come from the top level and are copied into every item, with "" and
                // 1 passed as their fallbacks.
                String jid = helper.getString(jsonObject, "jid", "");
                int page = helper.getInt(jsonObject, "page", 1);
                JSONArray jsonArray = helper.getJsonArray(jsonObject, "list");
                // A missing or empty list leaves the result list empty.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        WantToBeInvitedBean item = new WantToBeInvitedBean();
                        JSONObject object = jsonArray.getJSONObject(i);
                        item.setPage(page);
                        item.setJid(jid);
                        item.setCid(helper.getString(object, "cid", ""));
                        item.setAid(helper.getString(object, "aid", ""));
                        item.setTitle(helper.getString(object, "title", ""));
                        item.setCidTitle(helper.getString(object, "cname", ""));
                        // Face codes in the info text are replaced through EmojiText before the
                        // text is stored.
                        item.setInfo(EmojiText.replaceFaceCodes(helper.getString(object, "info", "")));
                        item.setStatus(helper.getString(object, "status", ""));
                        // The price string is passed through formatCents with a second argument of
                        // 1 before it is stored.
                        item.setPrice(AppHelper.formatCents(helper.getString(object, "price", ""), 1));

                        // Each sample note keeps only its url, stored as the nail path, and its
                        // note id, with "" and 0 passed as fallbacks.
                        JSONArray array = helper.getJsonArray(object, "notes");
                        List<Note> notes = new ArrayList<>();
                        if (array != null && array.length() > 0) {
                            for (int j = 0; j < array.length(); j++) {
                                Note note = new Note();
                                JSONObject o = array.getJSONObject(j);
                                note.setNailPath(helper.getString(o, "url", ""));
                                note.setNoteId(helper.getInt(o, "noteid", 0));
                                notes.add(note);
                            }
                        }
                        // The notes list is set even when it is empty, so a parsed item never has
                        // null sample notes.
                        item.setSampleNotes(notes);
                        datas.add(item);
                    }
                }
            } catch (JSONException jsonE) {
                jsonE.printStackTrace();
            }
        }
        // This runs on every path, so the callback always receives a list.
        helper.notifyResult(callback, datas, (String) params.get("loadType"));
        return result;
    }
}
