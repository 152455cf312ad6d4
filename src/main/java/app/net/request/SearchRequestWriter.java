/*
 * Writes a search query as a UTF-8 JSON body holding the constructor's class id, type, subtype,
 * count, keyword, element id and page. It also holds the current account name, read at write time
 * with the app folder appended. The body is logged before writing, and errors are printed, not
 * rethrown.
 */
package app.net.request;

import android.util.Log;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;
import app.util2.AppHelper;

public class SearchRequestWriter implements ParamWraper {
    public final HttpManager helper;
    public final int classId;
    public final String type;
    public final int num;
    public final String keyword;
    public final int elementId;
    public final int page;
    public final String subtype;

    public SearchRequestWriter(HttpManager helper, int classId, String type, int num, String keyword, int elementId, int page, String subtype) {
        this.helper = helper;
        this.classId = classId;
        this.type = type;
        this.num = num;
        this.keyword = keyword;
        this.elementId = elementId;
        this.page = page;
        this.subtype = subtype;
    }

    @Override
    public void writeParam(OutputStream os) {
        JSONObject object = new JSONObject();
        try {
            object.put("classid", classId);
            object.put("type", type);
            object.put("num", num);
            object.put("keyword", keyword);
            object.put("elementid", elementId);
            // The account is read when the body is written, not when the writer is built, so it
            // reflects whichever account is active at send time.
            object.put("jid", AppHelper.appendAppFolder(AppUtils.getAccountUsername()));
            object.put("page", page);
            object.put("subtype", subtype);
            // The full body, including the keyword, is logged at info level before the write.
            Log.i("HttpManager", "--------object:" + object.toString());
            os.write(object.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
