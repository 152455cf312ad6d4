/*
 * Opens the chat with the painter of an enterprise demand after an order lookup returns. Order
 * extras are added when the reply carries an order id. On failure the chat is opened without them.
 */
package app.manuscript.callback;

import android.content.Intent;

import app.order.message.OrderMessageManager;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.manuscript.activity.MyEnterprisePlanningListActivity;
import com.lanberix.huabar.new_version.model.enterprise_planning.EnterpriseDemandBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

public class OpenChatCallback implements ResultCallback {
    public final MyEnterprisePlanningListActivity activity;
    public final EnterpriseDemandBean bean;

    public OpenChatCallback(MyEnterprisePlanningListActivity activity, EnterpriseDemandBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onSuccess(Object result, String imei) {
        // getChatIntent may return null, in which case nothing is opened.
        String toJid = bean.getPainterJid();
        Intent intent = OrderMessageManager.getInstance()
                .getChatIntent(toJid);
        if (intent == null) {
            return;
        }
        // A reply that is not a HashMap, or that has a blank orderId, still opens a plain chat
        // with no order extras.
        if (result != null && result instanceof HashMap) {
            @SuppressWarnings("unchecked")
            HashMap<String, String> hashMap = (HashMap<String, String>) result;
            String orderId = hashMap.get("orderId");
            if (!AppHelper.isBlank(orderId)) {
                // isPainter is true only when the reply's isPainter is "n". A reply with "y", or
                // with no value, gives false.
                boolean isPainter = "n".equals(hashMap.get("isPainter"));
                intent.putExtra("is_manuscript", true);
                intent.putExtra("isPainter", isPainter);
                intent.putExtra("orderId", orderId);
                intent.putExtra("cashPledge", hashMap.get("cashPledge"));
                intent.putExtra("remuneration", hashMap.get("remuneration"));
                intent.putExtra("painterJid", bean.getPainterJid());
                // The status extra is read from the reply's orderStatus key.
                intent.putExtra("status", hashMap.get("orderStatus"));
            }
        }
        activity.startActivity(intent);
    }

    @Override
    public void onFailure(Object error, String imei) {
        // Any error falls back to the plain chat, so the user still reaches the painter.
        String toJid = bean.getPainterJid();
        Intent intent = OrderMessageManager.getInstance().getChatIntent(toJid);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
