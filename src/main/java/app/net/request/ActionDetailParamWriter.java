/*
 * Serializes one action-detail request as a JSON object and writes it as UTF-8 bytes into the
 * request body stream. All values are fixed at construction and written under lowercase keys.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionDetailParamWriter implements ParamWraper {

    public final HttpManager dispatcher;

    public final String jid;
    public final String vsJid;
    public final String actionInfo;
    public final int actionType;
    public final int bookId;
    public final String detail;
    public final String nickname;
    public final String title;

    public ActionDetailParamWriter(HttpManager dispatcher, String jid, String vsJid, int bookId,
                            int actionType, String actionInfo, String nickname, String title, String detail) {
        super();
        this.dispatcher = dispatcher;
        this.jid = jid;
        this.vsJid = vsJid;
        this.actionInfo = actionInfo;
        this.actionType = actionType;
        this.bookId = bookId;
        this.detail = detail;
        this.nickname = nickname;
        this.title = title;

    }

    @Override
    public void writeParam(OutputStream os) {
        // JSON and I/O failures are printed and swallowed, so the caller gets no signal of
        // failure. The stream is neither flushed nor closed here, which leaves that to the caller.
        try {
            JSONObject result = new JSONObject();
            // Both user ids pass through AppHelper.appendAppFolder before writing, while the other
            // strings go in unchanged. A null string value leaves that key out of the object.
            result.put("jid", AppHelper.appendAppFolder(jid));
            result.put("vsjid", AppHelper.appendAppFolder(vsJid));
            result.put("bookid", bookId);
            result.put("actiontype", actionType);
            result.put("actioninfo", actionInfo);
            result.put("nickname", nickname);
            result.put("title", title);
            result.put("detail", detail);
            os.write(result.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
