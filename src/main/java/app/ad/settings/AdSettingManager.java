/*
 * Holds static ad switches read from preferences and throttles their refresh from the server.
 * requestAdSettings sets the shared requesting flag and queues a POST. On a response,
 * AdSettingParser stores the returned switch strings and a refresh time and clears the flag. On
 * failure, AdSettingFailureCallback clears it. Each setting is a '#'-separated string of flags
 * that callers read by position index.
 */
package app.ad.settings;

import app.net.request.HttpManager;
import app.net.request.HttpRequester;
import app.net.request.RequestHolder;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.SettingsPrefs;

import com.lanberix.huabar.HuabaApplication;

public class AdSettingManager {
  /**
   * Shared with the parser and the failure callback; while true, requestAdSettings returns at
   * once.
   */
  public static boolean requesting;
  public static int lastAdIndex;

  public static boolean setRequesting(boolean tag) {
    requesting = tag;
    return requesting;
  }

  /**
   * Returns true when index equals the stored one; otherwise it stores index and returns false.
   * For example, calling with 2 and then 2 again gives false, then true.
   */
  public static boolean updateLastAdIndex(int index) {
    if (lastAdIndex == index) {
      return true;
    } else {
      lastAdIndex = index;
      return false;
    }
  }

  public static boolean shouldShowAd(int index) {
    boolean showAd;
    // When the GDT flag for index is on and a network is up, the result depends on membership and
    // the event preference; in every other case it is true.
    if (isGdtAdEnabled(index) && AppUtils.isNetworkConnected()) {
      showAd = isMemberUser() && SettingsPrefs.getIntPref("participate_jinli_event", 0) == 0;
    } else {
      showAd = true;
    }
    return showAd;
  }

  public static boolean isAdEnabled(int index) {
    String adSetting = HuabaApplication.mSettings.getString("ad_setting", "1#1#1#1#1#1");
    String[] settings = adSetting.split("#");

    // An index past the stored flags counts as enabled, and only a literal "0" disables. With
    // "1#0", index 1 gives false and index 5 gives true.
    return index >= settings.length || !"0".equals(settings[index]);
  }

  public static void requestAdSettings() {
    try {
      if (requesting) {
        return;
      }
      long lastSyncTime = HuabaApplication.mSettings.getLong("ad_setting_time", 0);
      // Skips the request when the last stored sync is under ten minutes (600000 ms) old; with no
      // stored time, the default 0 lets it through.
      if (System.currentTimeMillis() - lastSyncTime < 10 * 60 * 1000) {
        return;
      }
      // Set before the request is queued, so a second call made while this one is pending returns
      // early.
      requesting = true;
      RequestHolder request = new RequestHolder<>();
      request.parser = new AdSettingParser();
      request.tag = "POST";
      request.url = HttpManager.secureBaseUrl.concat("SmallBusiness");
      request.paramWrapper = new GiftRequest();
      request.failureCallback = new AdSettingFailureCallback();
      HttpRequester.setProxyEnabled(false);
      HttpRequester.getInstance().enqueue(request);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static boolean isMemberUser() {
    return HuabaApplication.mSettings.getInt("user_is_member", 0) == 1;
  }

  public static boolean isGdtAdEnabled(int index) {
    String adSetting = SettingsPrefs.getStringPref("gdt_ad_setting", "1#1#1#1#1#1#1#1");
    AppLogger.logError("KEY_GDT_AD_SETTING", adSetting);
    if (adSetting.contains("#")) {
      String[] settings = adSetting.split("#");
      // Unlike isAdEnabled, only a literal "1" enables here; a stored value with no '#' enables
      // every index.
      return index >= settings.length || "1".equals(settings[index]);
    }

    return true;
  }
}
