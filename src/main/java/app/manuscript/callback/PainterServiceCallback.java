/*
 * Handles the order reply for a painter service request. Action "n" opens the chat with order
 * extras, and action "w" opens the order details screen. Any other action does nothing with the
 * reply.
 */
package app.manuscript.callback;

import android.content.Intent;

import app.order.message.OrderMessageManager;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.OrderDetailsActivity;
import com.lanberix.huabar.new_version.manuscript.activity.PainterServiceActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class PainterServiceCallback implements ResultCallback {
    public final PainterServiceActivity activity;
    public final String action;
    public final String painterJid;

    public PainterServiceCallback(PainterServiceActivity activity, String action, String painterJid) {
        this.activity = activity;
        this.action = action;
        this.painterJid = painterJid;
    }

    @Override
    public void onSuccess(Object result, String imei) {
        // A null or non-map reply shows a retry hint and stops. Past this check, the reply is read
        // as a map of string keys to string values.
        if (result == null || !(result instanceof Map<?, ?>)) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
            return;
        }
        @SuppressWarnings("unchecked")
        HashMap<String, String> map = (HashMap<String, String>) result;
        if ("n".equals(action)) {
            // Before the chat opens, the cached order entry for this painter's account prefix and
            // order id is removed.
            OrderMessageManager.getInstance().removeOrderEntry(AppHelper.getAccountPrefix(painterJid), map.get("orderId"));
            Intent intent = OrderMessageManager.getInstance().getChatIntent(painterJid);
            if (intent == null) {
                return;
            }
            intent.putExtra("is_manuscript", true);
            // The two extras that depend on isPainter go together. With "y", isPainter is false
            // and painterJid is the painter's jid; otherwise isPainter is true and painterJid is
            // AppHelper.getUserDirectory().
            intent.putExtra("isPainter", !"y".equals(map.get("isPainter")));
            intent.putExtra("orderId", map.get("orderId"));
            intent.putExtra("cashPledge", map.get("cashPledge"));
            intent.putExtra("remuneration", map.get("remuneration"));
            intent.putExtra("painterJid", "y".equals(map.get("isPainter")) ? painterJid : AppHelper.getUserDirectory());
            // In this path the status extra comes from the reply's status key.
            intent.putExtra("status", map.get("status"));
            activity.startActivity(intent);
        } else if ("w".equals(action)) {
            Intent intent = new Intent(activity, OrderDetailsActivity.class);
            // The details screen receives the id under the lowercase key orderid.
            intent.putExtra("orderid", map.get("orderId"));
            activity.startActivity(intent);
        }
    }

    @Override
    public void onFailure(Object error, String imei) {
        // A failure only shows a network hint, and only while the activity is alive.
        if (!activity.isDestroyed) {
            UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
        }
    }
}
