/*
 * Refreshes the account screen's coin, point and sent-flower counters after a successful
 * account-info request. It reads the values from stored preferences, not from the callback result,
 * then sends a broadcast so other receivers learn of the update; a failure changes nothing.
 */
package app.ui.callbacks;

import android.content.Intent;

import app.util.SettingsPrefs;

import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class AccountInfoCallback implements ResultCallback {
    public final MyAccountActivity host;

    public AccountInfoCallback(MyAccountActivity host) {
        this.host = host;
    }

    @Override
    public void onSuccess(Object result, String message) {
        // Skips all view work once the host activity has been destroyed.
        if (host.isDestroyed) return;
        int coin = SettingsPrefs.getIntPref("my_coins", 0);
        host.mTvCoinCount.setText(coin + "");
        int point = SettingsPrefs.getIntPref("my_points", 0);
        host.mTvPointCount.setText(point + "");
        int sentFlower = SettingsPrefs.getIntPref("sent_flower", 0);
        // A negative stored count is shown as 0.
        host.mTvSentFlowerCount.setText((sentFlower >= 0 ? sentFlower : 0) + "");
        Intent intent = new Intent("com.lanberix.huabar.ui.buypointactivity.buypointsuccess");
        intent.setAction("com.lanberix.huabar.ui.buyhuabiactivity.buyhuabisuccess");
        host.sendBroadcast(intent);
    }

    @Override
    public void onFailure(Object errorMessage, String exception) {

    }
}
