/*
 * Writes a JSON request body to the output stream. It holds a fixed subtype of 3, the user jid
 * passed through AppHelper.appendAppFolder, and a relist array with one {"collectionid": id}
 * object per entry of collectionIds. A JSON error writes nothing, and neither JSON nor I/O errors
 * reach the caller, since both are only printed.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class CollectionListParam implements ParamWraper {

    public final HttpManager dispatcher;
    public final String jid;
    public final List collectionIds;

    public CollectionListParam(HttpManager dispatcher, String jid, List collectionIds) {
        this.dispatcher = dispatcher;
        this.jid = jid;
        this.collectionIds = collectionIds;
    }

    @Override
    public void writeParam(OutputStream output) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("subtype", 3);

            obj.put("jid", AppHelper.appendAppFolder(jid));
            JSONArray collistObj = new JSONArray();
            // When AppHelper.isListEmpty reports the list empty, relist is still sent as an empty
            // array; e.g. ids [5, 9] become [{"collectionid":5},{"collectionid":9}].
            if (!AppHelper.isListEmpty(collectionIds)) {

                for (int i = 0; i < collectionIds.size(); i++) {
                    JSONObject temp = new JSONObject();
                    temp.put("collectionid", collectionIds.get(i));
                    collistObj.put(temp);
                }
            }
            obj.put("relist", collistObj);
            String str = obj.toString();
            output.write(str.getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
