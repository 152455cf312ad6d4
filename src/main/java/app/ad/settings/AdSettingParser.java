/*
 * Parses the ad-settings response and writes each switch string that is present, with a refresh
 * time, to the shared preferences. It then clears AdSettingManager's requesting flag. parse
 * returns the raw response unchanged.
 */
package app.ad.settings;

import android.content.SharedPreferences;
import android.util.Log;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdSettingParser implements ParserJson {
  @Override
  public Object parse(String result) {
    parseSettings(result);
    return result;
  }

  public String parseSettings(String result) {
    try {
      Log.i("xcf", "--------result:" + result);
      SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
      JSONObject resultJson = new JSONObject(result);
      // A response without either key leaves the stored refresh time untouched, so the next
      // requestAdSettings call is not throttled.
      if (resultJson.has("new_ad_onoff")) {
        editor.putString("ad_setting", resultJson.getString("new_ad_onoff"));
        editor.putLong("ad_setting_time", System.currentTimeMillis());
        editor.apply();
      }
      if (resultJson.has("gdt_ad_onoff")) {
        editor.putString("gdt_ad_setting", resultJson.getString("gdt_ad_onoff"));
        editor.putLong("ad_setting_time", System.currentTimeMillis());
        editor.apply();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Runs after a JSONException as well, so a malformed response does not leave requesting stuck
    // at true.
    AdSettingManager.setRequesting(false);

    return result;
  }
}
