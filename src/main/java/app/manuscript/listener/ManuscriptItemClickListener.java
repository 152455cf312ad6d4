/*
 * Opens the chat for a manuscript order row in ManuscriptListAdapter. Before that, it clears the
 * order's pending message entries in OrderMessageManager. A first-time unread order is marked read
 * in the bean and through DbAdapter. The row's message count is reset to "0" in the normal text
 * colour. The chat intent comes from OrderMessageManager for the jid and carries the order's id,
 * roles, amounts and status as extras.
 */
package app.manuscript.listener;

import android.content.Intent;
import android.view.View;

import app.db.DbAdapter;
import app.order.message.OrderMessageManager;
import app.util.UiUtils;
import app.util2.StringUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.adapter.ManuscriptListAdapter;
import com.lanberix.huabar.new_version.model.ManuscriptServiceBean;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

public class ManuscriptItemClickListener implements View.OnClickListener {
    public final ManuscriptListAdapter adapter;
    public final String jid;
    public final ManuscriptServiceBean order;
    public final ViewHolder holder;

    public ManuscriptItemClickListener(ManuscriptListAdapter adapter, String jid, ManuscriptServiceBean order, ViewHolder
                                       holder) {
        this.adapter = adapter;
        this.jid = jid;
        this.order = order;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        //进入聊天界面
        OrderMessageManager.getInstance().removeOrderEntry(StringUtil.getAccountPrefix(jid), order.getOrderId());
        //是否第一次点击
        if (order.getReadStatus() <= 0) {
            //未读变已读，更新UI
            order.setReadStatus(1);
            DbAdapter.getInstance(adapter.mContext).updateOrderStatus(order.getOrderId(), 1);
            holder.setVisible(R.id.view_new_message_tip, false);
        }
        OrderMessageManager.getInstance().removeOrderId(order.getOrderId());
        holder.setText(R.id.tv_order_message,
                "0");
        holder.setTextColor(R.id.tv_order_message, UiUtils.getSkinColor(R
                .color.new_color_333333));

        Intent intent = OrderMessageManager.getInstance().getChatIntent(jid);
        // Without a chat intent the row is still marked read, but nothing opens.
        if (intent == null) return;
        intent.putExtra("is_manuscript", true);
        intent.putExtra("isPainter", order.isPainter());
        intent.putExtra("orderId", order.getOrderId());
        intent.putExtra("cashPledge", order.getCashPledge());
        intent.putExtra("remuneration", order.getPrice());
        intent.putExtra("painterJid", order.getPainterJid());
        intent.putExtra("status", order.getOrderStatus());
        // Any exception from starting the activity is swallowed, so the click then has no visible
        // effect.
        try {
            adapter.mContext.startActivity(intent);
        } catch (Exception ignored) {

        }
    }
}
