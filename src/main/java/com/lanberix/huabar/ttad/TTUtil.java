/*
 * Decides whether ads are shown from ad-switch strings cached in shared preferences. getAdSetting
 * posts an "ad_setting" request at most once every ten minutes, and its parser stores the
 * "new_ad_onoff" and "gdt_ad_onoff" values with a timestamp. toShowAd and isAdOpen then read the
 * stored "#"-separated strings by slot index. The static isSyncAd flag blocks overlapping requests
 * until the response is parsed or the failure callback clears it.
 */
package com.lanberix.huabar.ttad;

import android.content.SharedPreferences;
import android.util.Log;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.http.HttpRequestUtil;
import com.lanberix.huabar.http.ParamWraper;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.http.RequestWrapper;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.new_version.utils.SpUtil;
import com.lanberix.huabar.utils.PGUtil;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class TTUtil {
    private static int sClickedClassId;

    /**
     * Returns true only when the same classId arrives twice in a row, and otherwise remembers the
     * new id; for example 3 then 3 gives false then true, while 3 then 4 gives false twice.
     */
    public static boolean isSame(int classId) {
        if (sClickedClassId == classId) {
            return true;
        } else {
            sClickedClassId = classId;
            return false;
        }
    }

    public static void getAdSetting() {
        // Skips the call while an earlier request is still waiting for its response.
        if (isSyncAd)
            return;
        try {
            long curTIme = System.currentTimeMillis();
            // Refresh the ad settings at most once every ten minutes
            if (curTIme - HuabaApplication.mSettings.getLong("ad_setting_time", 0) < 600000L) {
                return;
            }
            // Set before the request is sent, so any call made before the response arrives returns
            // early.
            isSyncAd = true;
            RequestWrapper wrap = new RequestWrapper();
            wrap.mParser = new ParserJson<String>() {
                @Override
                public String parse(String json) {
                    try {
                        Log.i("xcf", "--------result:" + json);
                        SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                        JSONObject obj = new JSONObject(json);
                        if (obj.has("new_ad_onoff")) {
                            editor.putString("ad_setting", obj.getString("new_ad_onoff"));
                            // The timestamp only moves forward when the response has one of the
                            // two keys, so a response without them lets the very next call request
                            // again.
                            editor.putLong("ad_setting_time", System.currentTimeMillis());
                            editor.apply();
                        }
                        if (obj.has("gdt_ad_onoff")) {
                            editor.putString("gdt_ad_setting", obj.getString("gdt_ad_onoff"));
                            editor.putLong("ad_setting_time", System.currentTimeMillis());
                            editor.apply();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even after a JSONException, because the catch only logs the error, so a
                    // malformed response still frees the flag.
                    isSyncAd = false;
                    return json;
                }
            };
            wrap.mMethod = "POST";
            wrap.mUrl = HttpManager.HTTPS_URL.concat("SmallBusiness");
            wrap.mParamWraper = new ParamWraper() {

                @Override
                public void writeParam(OutputStream output) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("reqtype", "ad_setting");
                        obj.put("jid", PGUtil.getJid());
                        Log.i("xcf", "-----obj1:" + obj.toString());
                        output.write(obj.toString().getBytes("UTF-8"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            };
            wrap.fCallback = new FailtureCallback() {
                @Override
                public void doException(int exCode) {
                    // Only a nonzero code clears the flag here.
                    if (exCode != 0) {
                        isSyncAd = false;
                    }
                }
            };
            HttpRequestUtil.setHttpsConnect(false);
            HttpRequestUtil.getInstance().sendRequest(wrap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isSyncAd;

    /**
     * Returns true to hide the ad when its slot is switched off or there is no network; otherwise
     * the ad is hidden only for a member whose "participate_jinli_event" value is 0.
     */
    public static boolean notShowGdtAd(int index) {
        if (!isAdOpen(index) || !CommonUtil.isNetConnected()) {
            return true;
        }
        return isMember() && SpUtil.getInt("participate_jinli_event", 0) == 0;
    }

    public static boolean isAdOpen(int index) {
        String indexStr = SpUtil.getString("gdt_ad_setting", "1#1#1#1#1#1#1#1");

        LogUtil.e("KEY_GDT_AD_SETTING", indexStr);
        if (indexStr.contains("#")) {
            String[] phone = indexStr.split("#");
            // A string without "#" or an index past its end counts as open; with "1#0#1", index 1
            // gives false and index 5 gives true.
            if (index < phone.length) {
                return "1".equals(phone[index]);
            }
        }
        return true;
    }

    public static boolean toShowAd(int index) {
        String adSetting = HuabaApplication.mSettings.getString("ad_setting", "1#1#1#1#1#1");
        String[] phone = adSetting.split("#");
        // Only an explicit "0" hides the slot; with the default six "1" entries, index 6 is out of
        // range and still shows.
        return index >= phone.length || !"0".equals(phone[index]);
    }

    public static boolean isMember() {
        return HuabaApplication.mSettings.getInt("user_is_member", 0) == 1;
    }
}
