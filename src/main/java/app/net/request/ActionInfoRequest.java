/*
 * Writes one action record, made of two user ids, a book id, an action type and four text fields,
 * as a UTF-8 JSON body to the request stream when the HTTP layer asks for parameters.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionInfoRequest implements ParamWraper {

    public final HttpManager manager;
    public final String jid;
    public final String vsjid;
    public final int bookId;
    public final int actionType;
    public final String actionInfo;
    public final String nickname;
    public final String title;
    public final String detail;

    public ActionInfoRequest(HttpManager manager, String jid, String vsjid, int bookId,
            int actionType, String actionInfo, String nickname, String title, String detail) {
        this.manager = manager;
        this.jid = jid;
        this.vsjid = vsjid;
        this.bookId = bookId;
        this.actionType = actionType;
        this.actionInfo = actionInfo;
        this.nickname = nickname;
        this.title = title;
        this.detail = detail;
    }

    @Override
    public void writeParam(OutputStream os) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Both user ids pass through AppHelper.appendAppFolder first, so the server gets the
            // converted form, not the raw field value.
            jsonObject.put("jid", AppHelper.appendAppFolder(jid));
            jsonObject.put("vsjid", AppHelper.appendAppFolder(vsjid));
            jsonObject.put("bookid", bookId);
            jsonObject.put("actiontype", actionType);
            // org.json's put removes the key for a null value, so a null text field is left out of
            // the body.
            jsonObject.put("actioninfo", actionInfo);
            jsonObject.put("nickname", nickname);
            jsonObject.put("title", title);
            jsonObject.put("detail", detail);
            // JSON and I/O errors are only printed and writeParam returns normally, so the caller
            // cannot tell an empty or partial body from a full one.
            os.write(jsonObject.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
