/*
 * Serializes a search request's reqid, noteid, num and keyword into a JSON object and writes it as
 * UTF-8 bytes to the request stream.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchParamWriter implements ParamWraper {
    public final HttpManager owner;
    public final int reqId;
    public final int noteId;
    public final int num;
    public final String keyword;

    public SearchParamWriter(HttpManager owner, int reqId, int noteId, int num, String keyword) {
        this.owner = owner;
        this.reqId = reqId;
        this.noteId = noteId;
        this.num = num;
        this.keyword = keyword;
    }

    @Override
    public void writeParam(OutputStream os) {
        try {
            JSONObject jb = new JSONObject();
            jb.put("reqid", reqId);
            jb.put("noteid", noteId);
            jb.put("num", num);
            // A null keyword leaves the key out, because org.json's put removes the mapping when
            // the value is null.
            jb.put("keyword", keyword);
            // The stream is neither flushed nor closed here, and write errors are only printed.
            os.write(jb.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }
}
