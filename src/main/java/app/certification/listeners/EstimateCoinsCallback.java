/*
 * Handles the reply to a coin balance request on the certification screen and, when the reply
 * reports success, caches the returned balance in the app's settings under "my_coins".
 */
package app.certification.listeners;

import app.util.SettingsPrefs;

import com.lanberix.huabar.new_version.main.me.activity.collectoins.CollectionsCertificationActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

public class EstimateCoinsCallback implements ResultCallback {
    public final CollectionsCertificationActivity activity;

    public EstimateCoinsCallback(CollectionsCertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, String msg) {
        // A reply that is not a map, including null, is dropped, so the casts below only ever see
        // map data.
        if (data == null || !(data instanceof HashMap)) {
            return;
        }
        @SuppressWarnings("unchecked")
        HashMap<String, Object> map = (HashMap<String, Object>) data;
        int status = (int) map.get("status");
        int coin = (int) map.get("huabacoin");
        // The coin value is read whatever the status is, but it is saved only when the status
        // equals 1.
        if (1 == status) {
            SettingsPrefs.putIntPref("my_coins", coin);
        }
    }

    @Override
    public void onFailure(Object data, String msg) {
    }
}
