/*
 * Handles the auto-login response. When resultcode is 1, many optional server fields are copied
 * into one editor on the application's shared settings (mSettings) and committed once. Then, for
 * any result code, it marks AppHelper.loginResultParsed, stores recommendation and inquiry
 * settings through SettingsPrefs, builds a gift list, and posts message 43 carrying the update
 * flag and that list. A blank response does none of this. A JSON error stops the remaining steps:
 * editor writes made before it are never committed and no message is sent. The response string is
 * returned unchanged in every case.
 */
package app.net.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.ParserJson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.model.ShareParam;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util2.AppHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseParser2 implements ParserJson {

    /**
     * host API implementation.
     */
    public final HttpManager api;

    /**
     * Read only when the response contains yunwangid, where AppHelper.getAccountPrefix derives the
     * stored yun_wang_id from it.
     */
    public final String account;

    /**
     * Handed to HttpManager.parseRankInfo when recomPost is present.
     */
    public final Context context;

    /**
     * May be null; parsing and saving still happen, but message 43 is not sent.
     */
    public final Handler handler;

    public LoginResponseParser2(HttpManager api, String account, Context context, Handler handler) {
        this.api = api;
        this.account = account;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public Object parse(String result) {
        return parseResult(result);
    }

    public String parseResult(String result) {

        // Only the length is logged; a null result logs 0.
        AppLogger.logError("AUTOLOGIN", "------autoLogin------>" + "result length:"
                + (result == null ? 0 : result.length()));

        // With a blank result no setting changes, loginResultParsed stays as it was and no message
        // is sent.
        if (!AppHelper.isBlank(result)) {
            try {
                final HashMap<String, Object> maps = new HashMap<String, Object>();
                JSONObject json = new JSONObject(result);
                // A missing resultcode counts as 2, so only an explicit 1 applies the settings
                // block; other codes still reach the shared steps below.
                int resultCode = json.has("resultcode")
                        ? json.getInt("resultcode")
                        : 2;
                if (resultCode == 1) {
                    // Every write in this block goes through this one editor and is persisted only
                    // by the single commit at the end of the block.
                    SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                    // Each optional field is copied only when present, often under a different
                    // local key (credit becomes my_points, huabacoin becomes my_coins); absent
                    // fields keep their stored value.
                    if (json.has("credit")) {
                        editor.putInt("my_points", json.getInt("credit"));
                    }
                    if (json.has("loadingurl")) {
                        editor.putString("loading_key", json.getString("loadingurl"));
                    }
                    if (json.has("loadingurl2")) {
                        editor.putString("loading_key2", json.getString("loadingurl2"));
                    }
                    if (json.has("loadingurl3")) {
                        editor.putString("loading_key3", json.getString("loadingurl3"));
                    }
                    if (json.has("full_screen_redirecturl")) {
                        editor.putString("full_screen_redirecturl",
                                json.getString("full_screen_redirecturl"));
                    }
                    if (json.has("full_screen_redirectlocation")) {
                        editor.putInt("full_screen_redirectlocation",
                                json.getInt("full_screen_redirectlocation"));
                    }
                    // Written through SettingsPrefs instead of this editor, so it does not wait
                    // for the commit below.
                    if (json.has("aspectratio")) {
                        SettingsPrefs.putFloatPref("loading_image_ratio",
                                (float) json.getDouble("aspectratio"));
                    }
                    if (json.has("brief")) {
                        editor.putString("loading_brief", json.getString("brief"));
                    }
                    if (json.has("thumbswitch")) {
                        editor.putInt("thumbswitch", json.getInt("thumbswitch"));
                    }
                    if (json.has("full_screen")) {
                        editor.putInt(
                                "loading_fullscreen",
                                json.getInt("full_screen"));
                    }
                    if (json.has("huabacoin")) {
                        editor.putInt("my_coins", json.getInt("huabacoin"));
                    }
                    if (json.has("ismember")) {
                        editor.putInt("user_is_member", json.getInt("ismember"));
                    }
                    if (json.has("account_type")) {
                        editor.putString("login_account", json.getString("account_type"));
                    }
                    if (json.has("android_huabaskin_version")) {
                        // The stored version defaults to 0, so on a first login any non-zero
                        // server version triggers the reset.
                        int localVersion = HuabaApplication.mSettings.getInt("android_huabaskin_version", 0);
                        int webVersion = json.getInt("android_huabaskin_version");
                        // Any mismatch, lower as well as higher, triggers the reset. The cache
                        // files are deleted at once, but the new version number is saved only at
                        // commit, so if a later error stops the commit, the next login deletes
                        // them again.
                        if (localVersion != webVersion) {
                            // 皮肤有更新
                            AppHelper.deleteFilesInDir(new File(AppUtils.getStorageRoot()
                                    + "/huaba/common/.cache/"));
                            editor.putInt("android_huabaskin_version", webVersion);
                            // android皮肤更新了，就应该使用白色
                            editor.putString("skin_using", "FFFFFF");
                            editor.putString("skin_icon", "");
                        }
                    }
                    if (json.has("notedataurl")) {
                        editor.putString("note_data_url", json.getString("notedataurl"));
                    }
                    if (json.has("notesizethreshold")) {
                        editor.putInt(
                                "note_size_thres_hold",
                                json.getInt("notesizethreshold"));
                    }
                    if (json.has("miguflag")) {
                        editor.putInt("migu_flag", json.getInt("miguflag"));
                    }
                    if (json.has("miguread")) {
                        editor.putInt("migu_play_read", json.getInt("miguread"));
                    }
                    if (json.has("unicom001")) {
                        editor.putInt("liantong_tag", json.getInt("unicom001"));
                    }
                    if (json.has("CountDown")) {
                        editor.putInt("timer_count_down", json.getInt("CountDown"));
                    }
                    if (json.has("bookprice")) {
                        editor.putInt("book_price", json.getInt("bookprice"));
                    }
                    if (json.has("playcoinrange")) {
                        editor.putString("play_coin_range", json.getString("playcoinrange"));
                    }
                    if (json.has("downloadcoinrange")) {
                        editor.putString("download_coin_range", json.getString("downloadcoinrange"));
                    }
                    // The field's presence triggers the write, but the stored value comes from the
                    // login account, not from the response.
                    if (json.has("yunwangid")) {
                        String accountPrefix = AppHelper.getAccountPrefix(account);
                        editor.putString("yun_wang_id", accountPrefix);
                    }
                    // Unlike yun_wang_id, this value is taken straight from the response.
                    if (json.has("yunwangpw")) {
                        editor.putString("yun_wang_pwd", json.getString("yunwangpw"));
                    }
                    if (json.has("ranktime")) {
                        // Stored as the array's JSON text; readers have to parse it back.
                        JSONArray timeArray = json.getJSONArray("ranktime");
                        editor.putString("rank_time", timeArray.toString());
                    }
                    if (json.has("tradable")) {
                        // Only y, in either case, gives true; any other text gives false.
                        editor.putBoolean("allow_apply",
                                "y".equalsIgnoreCase(json.getString("tradable")));
                    }
                    if (json.has("signday")) {
                        int signday = json.getInt("signday");
                        editor.putInt("signdaykey", signday);
                    }
                    if (json.has("signeffect")) {
                        String signeffect = json.getString("signeffect");
                        editor.putString("signeffectkey", signeffect);
                    }
                    if (json.has("DownloadQRCode")) {
                        editor.putString("downloadQRCode", json.getString("DownloadQRCode"));
                    }
                    // Unlike these conditional fields, create_ability just below is written on
                    // every successful login and defaults to n when absent.
                    if (json.has("auditstatus")) {
                        editor.putString("auditstatus", json.getString("auditstatus"));
                    }
                    // 可创作权限
                    editor.putString("create_ability", HttpManager.optString(api, json, "create_ability", "n"));
                    // 签到信息
                    if (json.has("signawardslist")) {
                        JSONArray array = json.getJSONArray("signawardslist");
                        // brushNameMap is cleared only when the new list has entries, so an empty
                        // or missing list keeps the old awards. An item without day is stored
                        // under key 0, an item without awardsinfo maps to an empty string, and a
                        // later item with the same day replaces an earlier one.
                        if (array != null && array.length() > 0) {
                            AppHelper.brushNameMap.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array.getJSONObject(i);
                                int day = 0;
                                if (item.has("day")) {
                                    day = item.getInt("day");
                                }
                                String awardinfo = "";
                                if (item.has("awardsinfo")) {
                                    awardinfo = item.getString("awardsinfo");
                                }
                                AppHelper.brushNameMap.put(day, awardinfo);
                            }
                        }
                    }
                    // 连续签到的天数
                    if (json.has("logindays")) {
                        editor.putString("continuity_sign_days",
                                json.getString("logindays"));
                    }
                    if (json.has("have_custom_note")) {
                        editor.putString("have_custom_note",
                                json.getString("have_custom_note"));
                    }
                    if (json.has("activity_url")) {
                        String activity_url = json.getString("activity_url");
                        editor.putString("main_action", activity_url == null ? "" : activity_url);
                    }
                    if (json.has("register_version_name")) {
                        editor.putString("register_version_name",
                                json.getString("register_version_name"));
                    }
                    if (json.has("register_os")) {
                        editor.putString("register_os", json.getString("register_os"));
                    }
                    if (json.has("abandon_old_drawingboard")) {
                        editor.putString("abandon_old_drawingboard",
                                json.getString("abandon_old_drawingboard"));
                    }
                    if (json.has("gdt_ad_onoff")) {
                        editor.putString("gdt_ad_setting",
                                json.getString("gdt_ad_onoff"));
                        // The time of receipt is saved next to the ad setting, and only when that
                        // field is present.
                        editor.putLong("ad_setting_time", System.currentTimeMillis());
                    }
                    // 小说开关
                    editor.putBoolean(
                            "ymNovelOn",
                            HttpManager.optString(api, json, "novel_switch", "n").equalsIgnoreCase("y"));
                    // 是否开启等级功能
                    editor.putBoolean(
                            "keyGradeSwitch",
                            HttpManager.optString(api, json, "grade_switch", "on").equalsIgnoreCase("on"));

                    // The novel and grade flags just above are written on every successful login:
                    // a missing novel_switch gives false, a missing grade_switch gives true.
                    // commit() writes synchronously, so the settings are stored before the steps
                    // below run.
                    editor.commit();
                }

                // Set for every non-blank response that parses this far, whatever the resultcode.
                AppHelper.loginResultParsed = true;// 标记登录结果已处理
                // Stays 0 when absent and travels to the handler as arg1.
                int androidUpdate = 0;
                if (json.has("androidUpdate")) {
                    androidUpdate = json.getInt("androidUpdate");
                }

                // 推荐列表
                if (json.has("recomPost")) {
                    // From here on, nothing depends on resultcode. The array is saved as JSON text
                    // and also converted by HttpManager.parseRankInfo using the context.
                    SettingsPrefs.putStringPref("recommend_post", json.getJSONArray(
                            "recomPost").toString());
                    maps.put("recomPost", HttpManager.parseRankInfo(api, context,
                            json.getJSONArray("recomPost")));
                }

                // 查看我的请询起价
                if (json.has("enquiry_huabacoin")) {
                    // Written at once through SettingsPrefs, even when the login result was not 1.
                    SettingsPrefs.putIntPref("min_inquiry_coin",
                            json.getInt("enquiry_huabacoin"));
                }
                if (json.has("create_enterprise_order")) {
                    // Only an exact lowercase y enables it, unlike tradable, which ignores case.
                    SettingsPrefs.putBooleanPref("have_enterprise_order",
                            "y".equals(json.getString("create_enterprise_order")));
                }

                // Stays null when gifts is missing or empty, so the receiver then gets a null obj
                // rather than an empty list.
                List<ShareParam> shareParams = null;
                JSONArray giftArray = HttpManager.optJsonArray(api, json, "gifts");
                if (giftArray != null && giftArray.length() > 0) {
                    shareParams = new ArrayList<ShareParam>();
                    for (int i = 0; i < giftArray.length(); i++) {
                        JSONObject jsonUser = giftArray.getJSONObject(i);
                        ShareParam shareParam = new ShareParam();
                        // Missing gift fields become empty strings, so a partial entry is still
                        // added; an element that is not an object throws and skips the message.
                        shareParam.setKey(HttpManager.optString(api, jsonUser, "url", ""));
                        shareParam.setTitle(HttpManager.optString(api, jsonUser, "text", ""));
                        shareParam.setValue(HttpManager.optString(api, jsonUser, "jid", ""));
                        shareParam.setHint(HttpManager.optString(api, jsonUser, "nick", ""));
                        shareParam.setLabel(HttpManager.optString(api, jsonUser, "title", ""));
                        shareParam.setModel(HttpManager.optString(api, jsonUser, "type", ""));
                        shareParams.add(shareParam);
                    }
                }
                // With no handler the settings above are already saved; only the notification is
                // skipped.
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = 43;
                    msg.arg1 = androidUpdate;
                    msg.obj = shareParams;
                    handler.sendMessage(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

}
