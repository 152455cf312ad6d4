/*
 * Handles the reply to an order lookup started from SubareaActivity and opens the matching screen.
 * For type "n", it removes the order's entry from OrderMessageManager and opens that manager's
 * chat intent for the jid, with the order fields attached. For type "w", it opens
 * OrderDetailsActivity with the order id. Any other type does nothing, and a null or non-map reply
 * shows a retry toast.
 */
package app.manuscript.callback;

import android.content.Intent;

import app.order.message.OrderMessageManager;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.OrderDetailsActivity;
import com.lanberix.huabar.new_version.manuscript.activity.SubareaActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class OrderResultCallback implements ResultCallback {
    public final SubareaActivity activity;
    public final String type;
    public final String jid;

    public OrderResultCallback(SubareaActivity activity, String type, String jid) {
        this.activity = activity;
        this.type = type;
        this.jid = jid;
    }

    @Override
    public void onSuccess(Object data, String status) {
        if (data != null && data instanceof Map) {
            HashMap map = (HashMap) data;
            if ("n".equals(type)) {
                // The entry is removed before the chat intent is fetched, so it is gone even when
                // no intent comes back and the method exits early.
                OrderMessageManager.getInstance().removeOrderEntry(AppHelper.getAccountPrefix(jid), (String) map.get("orderId"));
                Intent i = OrderMessageManager.getInstance().getChatIntent(jid);
                if (i == null) {
                    return;
                }
                i.putExtra("is_manuscript", true);
                // A map value of "y" puts false on the intent and sets painterJid to the given
                // jid; any other value puts true and uses AppHelper.getUserDirectory().
                i.putExtra("isPainter", !"y".equals(map.get("isPainter")));
                i.putExtra("orderId", (String) map.get("orderId"));
                i.putExtra("cashPledge", (String) map.get("cashPledge"));
                i.putExtra("remuneration", (String) map.get("remuneration"));
                i.putExtra("painterJid", "y".equals(map.get("isPainter")) ? jid : AppHelper.getUserDirectory());
                i.putExtra("status", (String) map.get("status"));
                activity.startActivity(i);
            } else if ("w".equals(type)) {
                Intent i = new Intent(activity, OrderDetailsActivity.class);
                // This screen reads the id under the lowercase key "orderid", unlike the "orderId"
                // key put on the chat intent.
                i.putExtra("orderid", (String) map.get("orderId"));
                activity.startActivity(i);
            }
        } else {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }

    @Override
    public void onFailure(Object data, String status) {
        // The toast is skipped once the activity is destroyed.
        if (!activity.isDestroyed) {
            UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
        }
    }
}
