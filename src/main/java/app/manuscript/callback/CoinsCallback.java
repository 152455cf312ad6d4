/*
 * Handles a coin-balance reply for the certification screen. When the result is a HashMap whose
 * "status" is 1, the "huabacoin" value is saved to the "my_coins" preference. Failures and other
 * results are ignored.
 */
package app.manuscript.callback;

import app.util.SettingsPrefs;

import com.lanberix.huabar.new_version.manuscript.activity.CertificationActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

public class CoinsCallback implements ResultCallback {

    public final CertificationActivity activity;

    public CoinsCallback(CertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object result, String error) {
    }

    @Override
    public void onSuccess(Object result, String info) {
        if (result != null && result instanceof HashMap) {
            HashMap<String, Integer> map = (HashMap<String, Integer>) result;
            // Both keys are unboxed to int before status is checked, so each must be present. A
            // missing value throws NullPointerException.
            int status = map.get("status");
            int coins = map.get("huabacoin");
            if (1 == status) {
                SettingsPrefs.putIntPref("my_coins", coins);
            }
        }
    }
}
