/*
 * Builds a UserBean from a profile reply and reports it to a ResultCallback with the stored
 * request type through HttpManager.notifyResult. Every key is optional and is copied only when
 * present, so absent keys leave the bean's defaults. A blank body or any JSONException reports
 * null instead.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileParser implements ParserJson {

    public final HttpManager manager;
    public final ResultCallback callback;
    public final String requestType;

    public UserProfileParser(HttpManager manager, ResultCallback callback, String requestType) {
        this.manager = manager;
        this.callback = callback;
        this.requestType = requestType;
    }

    @Override
    public Object parse(String result) {
        return parseBody(result);
    }

    public String parseBody(String result) {
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject json = new JSONObject(result);

                // An empty JSON object still produces a non-null bean with no fields set.
                UserBean userBean = new UserBean();
                if (json.has("jid")) {
                    userBean.setUserJid(json.getString("jid"));
                }
                if (json.has("full_name")) {
                    // The name comes from full_name and is stored as the nickname.
                    userBean.setNickName(json.getString("full_name"));
                }
                if (json.has("tel")) {
                    userBean.setTelephone(json.getString("tel"));
                }
                if (json.has("address")) {
                    userBean.setAddress(json.getString("address"));
                }
                if (json.has("gender")) {
                    // Gender becomes a boolean: 1 maps to true, and any other integer, such as 0
                    // or 2, maps to false.
                    userBean.setGender(json.getInt("gender") == 1);
                }
                if (json.has("weChat")) {
                    userBean.setWeChat(json.getString("weChat"));
                }
                if (json.has("alipay")) {
                    userBean.setAlipay(json.getString("alipay"));
                }
                if (json.has("credit_card_numbers")) {
                    userBean.setCredit(json.getString("credit_card_numbers"));
                }
                if (json.has("qq")) {
                    userBean.setQq(json.getString("qq"));
                }
                if (json.has("birthday")) {
                    userBean.setBirthday(json.getString("birthday"));
                }
                if (json.has("international_section_number")) {
                    userBean.setSectionCode(json.getString("international_section_number"));
                }
                // Returning here stops the null report below from also firing after a successful
                // parse.
                HttpManager.notifyResult(manager, callback, userBean, requestType);
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached for a blank body, invalid JSON, or a present key of the wrong type, such as a
        // non-integer gender.
        HttpManager.notifyResult(manager, callback, null, requestType);
        return result;
    }
}
