/*
 * Writes the JSON body for a collection request as UTF-8. The body holds subtype 2, the collection
 * id and the jid after AppHelper.appendAppFolder.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class CollectionParamWriter2 implements ParamWraper {
    public final HttpManager owner;
    public final int collectionId;
    public final String jid;

    public CollectionParamWriter2(HttpManager owner, int collectionId, String jid) {
        this.owner = owner;
        this.collectionId = collectionId;
        this.jid = jid;
    }

    @Override
    public void writeParam(OutputStream out) {
        try {
            JSONObject obj1 = new JSONObject();
            obj1.put("subtype", 2);
            obj1.put("collectionid", collectionId);
            // The jid stored in the field is transformed only here, at write time.
            obj1.put("jid", AppHelper.appendAppFolder(jid));
            out.write(obj1.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
