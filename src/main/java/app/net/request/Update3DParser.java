/*
 * Turns the answer to a 3D info update into a map of resultcode and msg, and passes it to the
 * owner's notifyResult under the tag "Update3DInfo". The resultcode read is given "2" as its third
 * argument. A JSON error, such as the one a blank string raises, sends the map with whatever was
 * put before it, which may be nothing.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Update3DParser implements ParserJson {
    public final ApiClient owner;

    public final ResultCallback callback;

    public Update3DParser(ApiClient owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }


    @Override
    public Object parse(String result) {
        parseResult(result);
        return result;
    }

    public String parseResult(String result) {
        HashMap<String, String> resultMap = new HashMap<>();

        try {
            JSONObject jsonObject = new JSONObject(result);
            resultMap.put("resultcode", owner.getString(jsonObject, "resultcode", "2"));
            resultMap.put("msg", owner.getString(jsonObject, "msg", ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        owner.notifyResult(callback, resultMap, "Update3DInfo");
        return result;
    }
}
