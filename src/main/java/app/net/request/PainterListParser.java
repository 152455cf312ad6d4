/*
 * Parses a painter-list JSON answer into PainterServiceBean objects, each with a few sample notes,
 * and passes them with an empty tag to the ApiClient owner's notifyResult. Every field is read
 * through the owner's getString, getInt and getDouble helpers, each called with a third argument
 * such as "", 0 or "no_cer". Blank input sends an empty list, and a JSON error sends the beans
 * finished before it.
 */
package app.net.request;

import app.util2.AppHelper;
import app.util2.EmojiText;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.model.PainterServiceBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PainterListParser implements ParserJson {
    public final ApiClient owner;
    public final ResultCallback callback;

    public PainterListParser(ApiClient owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public Object parse(String result) {
        parseResult(result);
        return result;
    }

    public String parseResult(String result) {
        List<PainterServiceBean> list = new ArrayList<PainterServiceBean>();
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                PainterServiceBean bean;
                // cid is read once from the top level and copied into every bean.
                String cid = owner.getString(jsonObject, "cid", "");
                // Without list, or with an empty one, an empty list is sent.
                if (jsonObject.has("list")) {
                    JSONArray array = jsonObject.getJSONArray("list");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            bean = new PainterServiceBean();
                            JSONObject object = array.getJSONObject(i);
                            bean.setJid(owner.getString(object, "jid", ""));
                            bean.setAid(owner.getString(object, "aid", ""));
                            bean.setCid(cid);
                            bean.setFaceurl(owner.getString(object, "faceurl", ""));
                            bean.setNickname(owner.getString(object, "nickname", ""));
                            bean.setIsmember(owner.getInt(object, "ismember", 0));
                            bean.setGrade(owner.getInt(object, "grade", 0));
                            bean.setFansnum(owner.getInt(object, "fansnum", 0));
                            bean.setNotenum(owner.getInt(object, "notenum", 0));
                            // The info text passes through EmojiText.replaceFaceCodes before it is
                            // stored.
                            bean.setInfo(EmojiText.replaceFaceCodes(owner.getString(object, "info", "")));
                            bean.setScore(owner.getDouble(object, "score", 0.0));
                            bean.setRegistertime(owner.getString(object, "registertime", ""));
                            // The price text goes through AppHelper.formatCents, with 1 as the
                            // second argument, before it is stored.
                            bean.setPrice(AppHelper.formatCents(owner.getString(object, "price", ""), 1));
                            bean.setOrders(owner.getInt(object, "orders", 0));
                            bean.setButton(owner.getString(object, "button", ""));
                            bean.setPainterType(owner.getString(object,"paintertype","no_cer"));
                            // user_ex goes through the owner's helpers on every entry, whether or
                            // not the key is present.
                            bean.setUserExtras(owner.parseUserExtras(owner.getJsonObject(object, "user_ex")));
                            // Each bean gets its own note list, empty when the entry has no notes
                            // key. Each note holds only its id and url.
                            ArrayList<Note> notes = new ArrayList<>();
                            if (object.has("notes")) {
                                JSONArray noteArray = object.getJSONArray("notes");
                                if (noteArray != null && noteArray.length() > 0) {
                                    for (int j = 0; j < noteArray.length(); j++) {
                                        // A non-object element in notes throws, which drops this
                                        // bean and all later ones.
                                        JSONObject jsonObject1 = noteArray.getJSONObject(j);
                                        Note note = new Note();
                                        note.setNoteId(owner.getInt(jsonObject1, "noteid", 0));
                                        note.setNailPath(owner.getString(jsonObject1, "url", ""));
                                        notes.add(note);
                                    }
                                }
                            }
                            bean.setNotes(notes);
                            list.add(bean);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs outside the try, so the callback is notified on blank input and on JSON errors too.
        owner.notifyResult(callback, list, "");
        return result;
    }
}
