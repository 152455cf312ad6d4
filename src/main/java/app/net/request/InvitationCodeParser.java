/*
 * Stores the integer invcode from a response in the application's shared settings under
 * "my_invitation_code". Nothing is written when the body is blank, malformed or lacks invcode, and
 * a non-integer invcode throws a JSONException that is only printed. The raw body is returned in
 * every case.
 */
package app.net.request;

import android.content.SharedPreferences;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class InvitationCodeParser implements ParserJson {

    public final HttpManager dispatcher;

    public InvitationCodeParser(HttpManager sapiClient) {
        dispatcher = sapiClient;
    }

    @Override
    public Object parse(String rs) {
        return parseBody(rs);
    }

    public String parseBody(String rs) {

        if (!AppHelper.isBlank(rs)) {

            try {
                JSONObject jsonObject = new JSONObject(rs);
                if (jsonObject.has("invcode")) {
                    SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                    editor.putInt("my_invitation_code", jsonObject.getInt("invcode"));
                    // commit writes synchronously on the calling thread, unlike apply.
                    editor.commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rs;
    }
}
