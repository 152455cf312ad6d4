/*
 * Writes a collection request as a UTF-8 JSON body: a subtype, the collection id, and the user id
 * after AppHelper.appendAppFolder.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionRequest implements ParamWraper {

    public final HttpManager manager;
    public final int collectionId;
    public final String jid;

    public CollectionRequest(HttpManager manager, int collectionId, String jid) {
        this.manager = manager;
        this.collectionId = collectionId;
        this.jid = jid;
    }

    @Override
    public void writeParam(OutputStream os) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The subtype is fixed at 2 for every request this class builds.
            jsonObject.put("subtype", 2);
            jsonObject.put("collectionid", collectionId);
            jsonObject.put("jid", AppHelper.appendAppFolder(jid));
            // Errors are printed and swallowed, so the caller cannot tell that nothing was
            // written.
            os.write(jsonObject.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
