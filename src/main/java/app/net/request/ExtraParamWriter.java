/*
 * Serialises the params map plus a list of mentioned users into one JSON object and writes it as
 * UTF-8 to the request stream.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;
import com.lanberix.huabar.new_version.at.UserAt;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class ExtraParamWriter implements ParamWraper {
    public final HttpManager httpManager;
    public final Map params;
    public final List atList;

     public ExtraParamWriter(HttpManager httpManager, Map params, List atList) {
        this.httpManager = httpManager;
        this.params = params;
        this.atList = atList;
    }

    @Override
    public void writeParam(OutputStream out) {
        try {
            JSONObject recommendNoteObj = new JSONObject();
            // Each map entry is copied as is, and a null or empty map adds nothing. A key that is
            // not a String throws ClassCastException, which neither catch below handles.
            if(params != null && params.size() > 0){
                Set keys = params.keySet();
                Iterator iterator = keys.iterator();
                while(iterator.hasNext()){
                    String key = (String) iterator.next();
                    recommendNoteObj.put(key,params.get(key));
                }
            }
            JSONArray userArray = new JSONArray();
            // Each UserAt becomes {jid, nickname, location}, and a null or empty list yields [].
            if (!AppHelper.isListEmpty(atList)) {
                for (Iterator iterator = atList.iterator(); iterator.hasNext(); ) {
                    UserAt at = (UserAt) iterator.next();
                    JSONObject obj = new JSONObject();
                    obj.put("jid", at.getJid());
                    obj.put("nickname", at.getNickname());
                    obj.put("location", at.getLocation());
                    userArray.put(obj);
                }
            }
            // at is put after the map entries, so it replaces any at key that came from params,
            // and it is present even as an empty array.
            recommendNoteObj.put("at", userArray);
            // A JSONException thrown earlier skips this write, so the method then writes nothing.
            out.write(recommendNoteObj.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
