/*
 * Writes the body of the collection-list request as one JSON object, sent as UTF-8 bytes in a
 * single write. It holds subtype 5 (the value CollectLabelParser2 checks for), the collection id
 * and the jid after AppHelper.appendAppFolder. JSON and I/O errors are only printed, so the stream
 * may get no body.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectRequestWriter implements ParamWraper{
    public final HttpManager owner;
    public final int collectionId;
    public final String jid;

    public CollectRequestWriter(HttpManager owner, int collectionId, String jid) {
        this.owner = owner;
        this.collectionId = collectionId;
        this.jid = jid;
    }

    @Override
    public void writeParam(OutputStream os){
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("subtype", 5);
            jsonObject.put("collectionid", collectionId);
            jsonObject.put("jid", AppHelper.appendAppFolder(jid));
            os.write(jsonObject.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
