/*
 * Clears AdSettingManager's requesting flag on any nonzero failure code, so another settings
 * request can start.
 */
package app.ad.settings;

import com.lanberix.huabar.http.FailtureCallback;

public final class AdSettingFailureCallback implements FailtureCallback {
  @Override
  public void doException(int exception) {
    if (exception != 0) {
      AdSettingManager.setRequesting(false);
    }
  }
}
