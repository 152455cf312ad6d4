/*
 * Handles the server reply to an exchange request from the event detail page. Both outcomes do
 * nothing if the activity is destroyed, and otherwise re-enable the exchange button first. A reply
 * with code "1" marks the button as exchanged, resets shared event counters, shows the success
 * dialog with coin, key and event id, and broadcasts a profile-modify intent. Other map replies
 * show the server's status text or a generic failure toast, and non-map data shows a retry
 * message.
 */
package app.events.jinli.exchange;

import android.content.Intent;

import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.events.jinli.activities.JinLiEventDetailActivity;
import com.lanberix.huabar.new_version.main.me.fragment.MePageFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class JinLiExchangeCallback implements ResultCallback{

    public final JinLiEventDetailActivity activity;

    public JinLiExchangeCallback(JinLiEventDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, String response) {
        // The activity may be gone by the time the reply arrives, so its views are left untouched.
        if (activity.isDestroyed) {
            return;
        }
        // The button is made clickable again on every reply that gets this far, whatever the
        // result.
        activity.mImageExchange.setClickable(true);
        if (data != null && data instanceof Map) {
            Map<String, String> resultMap = (Map) data;
            String code = resultMap.get("code");
            if ("1".equals(code)) {
                MePageFragment.checkEvent = true;
                AppHelper.eventCount = 0;
                // Tag 2 together with the exchanged icon marks the button as already exchanged.
                activity.mImageExchange.setTag(2);
                activity.mImageExchange.setBackgroundResource(R.drawable.icon_jinli_exchanged);
                String coin = resultMap.get("coin");
                String key = resultMap.get("key");
                String eventId = resultMap.get("eventId");
                activity.showExchangeSuccessDialog(coin, key, eventId);
                // Receivers of this profile-modify action can react to the completed exchange.
                AppUtils.sendGlobalBroadcast(new Intent("com.lanberix.huabar.ui.EditInfoActivity.modifyprofile"));
            } else {
                // A non-blank status string is shown as is; a blank or missing one falls back to
                // the generic failure message.
                String response1 = resultMap.get("status");
                if (!AppHelper.isBlank(response1)) {
                    UiUtils.showToast(response1);
                } else {
                    UiUtils.showShortToastRes(R.string.operate_failed);
                }
            }
        } else {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }

    @Override
    public void onFailure(Object data, String response) {
        if (activity.isDestroyed) {
            return;
        }
        activity.mImageExchange.setClickable(true);
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
    }
}
