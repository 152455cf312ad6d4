/*
 * Writes the body of a share request as one UTF-8 JSON object. It holds the sender and recipient
 * jids (both through AppHelper.appendAppFolder), the post id, nickname, headline and text as
 * ctext. It also holds an attach array built from Note objects and an at array built from UserAt
 * mentions. Both arrays are always written, empty when AppHelper.isListEmpty reports their list
 * empty. The lists are raw and each element is cast, so an element of another type throws
 * ClassCastException, which the catches here do not handle. JSON and I/O errors are only printed,
 * so the stream may get no body.
 */
package app.net.request;

import app.dalbevik.JsonRequestBuilder;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParamWraper;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.at.UserAt;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteShareWriter implements ParamWraper {
    public final HttpManager owner;

    public final String jid;
    public final String toJid;
    public final int postId;
    public final String nickname;
    public final String headline;
    public final String content;
    public final List attachments;
    public final List atUsers;

    public NoteShareWriter(HttpManager owner, String jid, String toJid, int postId, String nickname, String headline, String content, List attachments, List atUsers) {
        this.owner = owner;
        this.jid = jid;
        this.toJid = toJid;
        this.postId = postId;
        this.nickname = nickname;
        this.headline = headline;
        this.content = content;
        this.attachments = attachments;
        this.atUsers = atUsers;
    }

    @Override
    public void writeParam(OutputStream os) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jid", AppHelper.appendAppFolder(jid));
            jsonObject.put("tojid", AppHelper.appendAppFolder(toJid));
            jsonObject.put("postid", postId);
            jsonObject.put("nickname", nickname);
            jsonObject.put("headline", headline);
            jsonObject.put("ctext", content);
            JSONArray jsonArray = new JSONArray();

            if (!AppHelper.isListEmpty(attachments)) {
                for (int i = 0; i < attachments.size(); i++) {
                    JSONObject object = new JSONObject();
                    // getNoteType is read again for each branch below, so the type written here
                    // matches the branch taken.
                    object.put("type", ((Note) attachments.get(i)).getNoteType());
                    // Type 12 attachments carry their size, type 13 their book id
                    if (((Note) attachments.get(i)).getNoteType() == 12) {
                        // For type 12 the value is the shared JsonRequestBuilder.attachValue, not
                        // the note id that every other type sends.
                        object.put("value", JsonRequestBuilder.attachValue);
                        object.put("url", ((Note) attachments.get(i)).getNailPath());
                        object.put("width", ((Note) attachments.get(i)).getWidth());
                        object.put("height", ((Note) attachments.get(i)).getHeight());
                    } else if (((Note) attachments.get(i)).getNoteType() == 13) {
                        object.put("value", ((Note) attachments.get(i)).getNoteId());
                        object.put("url", ((Note) attachments.get(i)).getNailPath());
                        object.put("bookid", ((Note) attachments.get(i)).getBookid());
                    } else {
                        object.put("value", ((Note) attachments.get(i)).getNoteId());
                        object.put("url", ((Note) attachments.get(i)).getNailPath());
                    }
                    // Aspect ratio and name are written for every attachment type.
                    object.put("aspectratio", ((Note) attachments.get(i)).getAspectratio());
                    object.put("name", ((Note) attachments.get(i)).getNoteTitle());
                    jsonArray.put(object);
                }
            }
            jsonObject.put("attach", jsonArray);

            JSONArray atArray = new JSONArray();
            if (!AppHelper.isListEmpty(atUsers)) {
                for (Object atUser : atUsers) {
                    JSONObject object = new JSONObject();
                    // Each mention keeps its jid, nickname and location as given. Unlike the
                    // sender's, this jid does not go through appendAppFolder.
                    object.put("jid", ((UserAt) atUser).getJid());
                    object.put("nickname", ((UserAt) atUser).getNickname());
                    object.put("location", ((UserAt) atUser).getLocation());
                    atArray.put(object);
                }
            }
            jsonObject.put("at", atArray);
            // The text is written in one call only after every field is built, so a JSON error
            // leaves the stream untouched.
            os.write(jsonObject.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
