/*
 * Handles a login reply. It stores the credentials in the shared settings, caches the session
 * headers, saves the credentials to a file and signals the Handler with message 69. When
 * loginPending is set, the current account is logged out before anything new is stored. For a new
 * user it also saves the nickname, sex and area given to the constructor and sends them to the
 * handler as typed messages. A JSON error sends message 200, and a blank reply sends nothing.
 */
package app.net.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import app.account.logout.AccountLogoutHelper;
import app.share.HttpHeaderCache;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util2.AppHelper;
import app.util2.EmojiText;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.ParserJson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultParser implements ParserJson {
    public final HttpManager owner;
    /**
     * When true, the existing account is logged out first through AccountLogoutHelper.
     */
    public final boolean loginPending;
    public final Context context;
    public final String nickname;
    public final int sex;
    public final String area;
    public final Handler handler;

    public LoginResultParser(HttpManager owner, boolean loginPending, Context context, String nickname, int sex, String area, Handler handler) {
        this.owner = owner;
        this.loginPending = loginPending;
        this.context = context;
        this.nickname = nickname;
        this.sex = sex;
        this.area = area;
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {
        return this.parseLogin(result);
    }

    public String parseLogin(String result) {
        // Only the reply's length is logged, with 0 for null.
        AppLogger.logError("NEWGETJID", "----------->result length:" + (result == null ? 0 : result.length()));
        if (!AppHelper.isBlank(result)) {
            try {
                SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                JSONObject object = new JSONObject(result);
                // The logout runs only after the reply has parsed as JSON, so a malformed reply
                // leaves the old account in place.
                if (loginPending) {
                    AccountLogoutHelper logoutHelper = new AccountLogoutHelper(context);
                    logoutHelper.logout();
                }

                String userName = "";
                if (object.has("jid")) {
                    // The jid is stored after AppHelper.stripJidSuffix. If it is absent, userName
                    // stays "" and is still used for the headers and the file below.
                    userName = AppHelper.stripJidSuffix(object.getString("jid"));
                    editor.putString("account_username", userName);
                }

                String password = "";
                if (object.has("passwd")) {
                    password = object.getString("passwd");
                    editor.putString("account_password", password);
                }

                if (object.has("invcode")) {
                    editor.putInt("my_invitation_code", object.getInt("invcode"));
                }

                // Only is_newuser == 1 triggers the profile writes, and the values written come
                // from the constructor, not from the reply.
                if (object.has("is_newuser") && object.getInt("is_newuser") == 1) {
                    String statusText = nickname + "#*#**#*#";
                    editor.putString("user_nickname", nickname);
                    editor.putString("status_text", EmojiText.replaceEmojiCodes(statusText));
                    editor.putInt("user_sex", sex);
                    if (!AppHelper.isBlank(area)) {
                        editor.putString("user_area", area);
                        // Message types 5, 1 and 3 carry the area, the nickname and the sex. Emoji
                        // codes are replaced in the text first, and the sex is sent as a string.
                        HttpManager.getInstance().sendTypedMessage(handler, 5, EmojiText.replaceEmojiCodes(area), 0, new Map[0]);
                    }

                    HttpManager.getInstance().sendTypedMessage(handler, 1, EmojiText.replaceEmojiCodes(nickname), 0, new Map[0]);
                    HttpManager.getInstance().sendTypedMessage(handler, 3, "" + sex, 0, new Map[0]);
                }

                // commit() writes synchronously, so the settings are stored before the header
                // cache and the file are updated.
                editor.commit();
                String logincode;
                if (object.has("logincode")) {
                    logincode = object.getString("logincode");
                } else {
                    // A missing logincode becomes "-1" and a missing hbtoken becomes "", so all
                    // three headers are always set.
                    logincode = "-1";
                }

                String hbtoken;
                if (object.has("hbtoken")) {
                    hbtoken = object.getString("hbtoken");
                } else {
                    hbtoken = "";
                }

                HttpHeaderCache header = HttpHeaderCache.getInstance();
                header.putHeader("uid", AppUtils.getUserNameFromAccount(userName));
                header.putHeader("logincode", logincode);
                header.putHeader("hbtoken", hbtoken);
                // The headers are saved under the account name, which is empty when the reply had
                // no jid.
                header.saveToDisk(userName);
                AppHelper.saveToFile(AppHelper.stripAfterMarker(null), userName, password);
                Message message = Message.obtain();
                message.what = 69;
                handler.sendMessage(message);
            } catch (JSONException e) {
                e.printStackTrace();
                // Reports a reply that was not valid JSON or had a field of the wrong type. Edits
                // to the editor made before the failure are dropped, because commit has not run
                // yet.
                handler.sendEmptyMessage(200);
            }
        }

        return result;
    }
}
