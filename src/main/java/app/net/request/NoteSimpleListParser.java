/*
 * Builds a list of NoteSimple items from the relist array of a reply and passes it to
 * HttpManager.notifyResult, along with the extra string given at construction. Every field of an
 * entry is copied only when its key is present. Partial entries are therefore still added, with
 * NoteSimple's defaults for the rest.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.NoteSimple;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class NoteSimpleListParser implements ParserJson {
    public final HttpManager owner;
    public final ResultCallback callback;
    public final String extra;

    public NoteSimpleListParser(HttpManager owner, ResultCallback callback, String extra) {
        this.owner = owner;
        this.callback = callback;
        this.extra = extra;
    }

    @Override
    public Object parse(String rawData) {
        // The list exists before parsing, so blank or malformed input is reported as an empty list
        // instead of null.
        ArrayList<NoteSimple> list = new ArrayList<>();
        if (!AppHelper.isBlank(rawData)) {
            try {
                JSONObject obj1 = new JSONObject(rawData);
                if (obj1.has("relist")) {
                    JSONArray array = obj1.getJSONArray("relist");
                    // An empty or absent relist gives an empty list, not an error.
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // getJSONObject throws on an entry that is not an object, which ends
                            // the loop. Items parsed before it are kept and still reported.
                            JSONObject obj2 = array.getJSONObject(i);
                            if (obj2 != null) {
                                NoteSimple simple = new NoteSimple();
                                if (obj2.has("noteid")) {
                                    // getInt throws if noteid cannot be read as an int, which
                                    // stops parsing at this entry.
                                    simple.setNoteid(obj2.getInt("noteid"));
                                }
                                if (obj2.has("url")) {
                                    simple.setUrl(obj2.getString("url"));
                                }
                                if (obj2.has("headline")) {
                                    // The reply's headline key fills the note title.
                                    simple.setNoteTitle(obj2.getString("headline"));
                                }
                                if (obj2.has("midurl")) {
                                    simple.setMidUrl(obj2.getString("midurl"));
                                }
                                if (obj2.has("jid")) {
                                    simple.setJid(obj2.getString("jid"));
                                }
                                if (obj2.has("faceurl")) {
                                    simple.setFaceurl(obj2.getString("faceurl"));
                                }
                                if (obj2.has("relation")) {
                                    simple.setRelation(obj2.getString("relation"));
                                }
                                list.add(simple);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Goes through owner.notifyResult with the caller's extra string, whatever the outcome above.
        owner.notifyResult(callback, list, extra);
        return rawData;
    }

}
