/*
 * Handles replies of three kinds, chosen by the reqtype field: award_ladder, get_award and
 * signinhistory. The award_ladder reply is partly saved to the shared settings and turned into a
 * SignAwardItem list, while the other two are passed on as string maps. Each result goes to the
 * callback through ApiClient.notifyResult with reqtype as the tag. A blank reply or a JSON error
 * ends instead in a null result tagged AboutSignin.
 */
package app.net.request;

import android.content.SharedPreferences;

import app.sign.SignAwardItem;
import app.util.AppLogger;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignAwardParser implements ParserJson {

    public final ApiClient helper;
    public final ResultCallback callback;

    public SignAwardParser(ApiClient helper, ResultCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public Object parse(String result) {
        AppLogger.logDebug("KEY_NEW_SIGN_AWARD_DAY", "----------->result:" + result);
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String reqtype = helper.getString(jsonObject, "reqtype", "");
                SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                // A blank or unknown reqtype falls through to the return below without calling the
                // callback at all.
                if (!AppHelper.isBlank(reqtype)) {
                    if (reqtype.equals("award_ladder")) {
                        editor.putString("new_sign_award_day", helper.getString(jsonObject, "ladder", ""));
                        editor.putString("continuity_sign_days", helper.getString(jsonObject, "signdays", ""));
                        // signdaykey is stored as 0 when isSign is exactly "y", and as 1 for any
                        // other value, including a missing field.
                        boolean isSingined = "y".equals(helper.getString(jsonObject, "isSign", ""));
                        if (isSingined) {
                            editor.putInt("signdaykey", 0);
                        } else {
                            editor.putInt("signdaykey", 1);
                        }
                        editor.putString("real_time", helper.getString(jsonObject, "currenttime", ""));
                        // The settings are applied before the award list is read. A JSON error in
                        // awardlist therefore leaves them saved, while the callback then gets null
                        // with the AboutSignin tag.
                        editor.apply();

                        List<SignAwardItem> itemList = new ArrayList();
                        // Without awardlist, or with an empty one, the callback still receives an
                        // empty list.
                        if (jsonObject.has("awardlist")) {
                            JSONArray awardListArray = jsonObject.getJSONArray("awardlist");
                            if (awardListArray != null && awardListArray.length() > 0) {
                                for (int i = 0; i < awardListArray.length(); i++) {
                                    JSONObject jObject = awardListArray.getJSONObject(i);
                                    SignAwardItem item = new SignAwardItem();
                                    item.setDays(helper.getString(jObject, "days", ""));
                                    item.setAwardId(helper.getString(jObject, "awardid", ""));
                                    item.setParameter(helper.getString(jObject, "parameter", ""));
                                    // values defaults to "0"; every other item field defaults to
                                    // an empty string.
                                    item.setValues(helper.getString(jObject, "values", "0"));
                                    item.setRemark(helper.getString(jObject, "remark", ""));
                                    item.setAwardStatus(helper.getString(jObject, "awardstatus", ""));
                                    itemList.add(item);
                                }
                            }
                        }
                        helper.notifyResult(callback, itemList, reqtype);
                        return result;
                    } else if (reqtype.equals("get_award")) {
                        Map<String, String> resultMap = new HashMap();
                        resultMap.put("resultcode", helper.getString(jsonObject, "resultcode", ""));
                        resultMap.put("msg", helper.getString(jsonObject, "msg", ""));
                        helper.notifyResult(callback, resultMap, reqtype);
                        return result;
                    } else if (reqtype.equals("signinhistory")) {
                        Map<String, String> itemMap = new HashMap();
                        itemMap.put("days", helper.getString(jsonObject, "days", ""));
                        itemMap.put("supplementtime", helper.getString(jsonObject, "supplementtime", ""));
                        itemMap.put("month", helper.getString(jsonObject, "month", ""));
                        // The map key signdaysleft is filled from the reply's ownsupplementtimes
                        // field, defaulting to "0".
                        itemMap.put("signdaysleft", helper.getString(jsonObject, "ownsupplementtimes", "0"));
                        itemMap.put("registerTime", helper.getString(jsonObject, "registerTime", ""));
                        // Unlike the other branches, this one does not return here. It reaches the
                        // shared return below, which also serves the fall-through cases.
                        helper.notifyResult(callback, itemMap, reqtype);
                    }
                }
                return result;
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
        helper.notifyResult(callback, null, "AboutSignin");
        return result;
    }
}
