/*
 * Writes the request body for a list of mentioned users to the given stream as UTF-8 bytes. The
 * body is a JSON object whose "at" array holds one object with jid, nickname and location for each
 * UserAt. The stream is not closed here.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;
import com.lanberix.huabar.new_version.at.UserAt;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class AtUsersParamWriter implements ParamWraper {
    public final List atList;
    public final HttpManager dispatcher;

    public AtUsersParamWriter(HttpManager dispatcher, List atList) {
        this.dispatcher = dispatcher;
        this.atList = atList;
    }

    @Override
    public void writeParam(OutputStream outputStream) {
        JSONObject obj = new JSONObject();
        JSONArray atArray = new JSONArray();
        try {
            // The array is attached before it is filled, and the entries put into it later still
            // appear in the output. An empty list yields {"at":[]}.
            obj.put("at", atArray);
            if (!AppHelper.isListEmpty(atList)) {
                for (UserAt userAt : (List<UserAt>) atList) {
                    JSONObject tempObj = new JSONObject();
                    tempObj.put("jid", userAt.getJid());
                    tempObj.put("nickname", userAt.getNickname());
                    tempObj.put("location", userAt.getLocation());
                    atArray.put(tempObj);
                }
            }
            outputStream.write(obj.toString().getBytes(Charset.forName("UTF-8")));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
