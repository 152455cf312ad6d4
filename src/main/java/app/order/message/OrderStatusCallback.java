package app.order.message;

import android.view.View;

import com.alibaba.mobileim.conversation.YWMessage;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.taobao.openimui.sample.TwoButtonViewHolder;

/**
 * 获取订单、草稿操作状态的回调
 *
 */
public class OrderStatusCallback implements ResultCallback {
    public final View.OnClickListener listener;
    public final TwoButtonViewHolder holder;
    public final YWMessage message;
    public final OrderMessageManager manager;

    public OrderStatusCallback(OrderMessageManager manager, YWMessage message, TwoButtonViewHolder holder, View.OnClickListener listener) {
        this.manager = manager;
        this.message = message;
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onFailure(Object result, String error) {
        // Cleared on failure too, so a later updateButtons call can query this message again.
        if (manager.pendingMsgIds!=null)
            manager.pendingMsgIds.remove(message.getMsgId());
    }

    @Override
    public void onSuccess(Object result, String message1) {
        if (manager.pendingMsgIds!=null)
            manager.pendingMsgIds.remove(message.getMsgId());
        if (holder != null && result != null) {
            // The result must be an Integer. A positive value means the order was already handled,
            // so the buttons stay hidden and status 1 is stored.
            if ((int) result > 0) {
                manager.setMessageStatus(message, 1);
                // A null array makes updateStatus store 1.
                manager.updateStatus(message.getMsgId(), (int[]) null);
            } else {
                // Otherwise the order still awaits action: show both buttons and store status 2 in
                // the database and in the message body.
                holder.mCancelView.setVisibility(View.VISIBLE);
                holder.mConfirmView.setVisibility(View.VISIBLE);
                holder.mCancelView.setOnClickListener(listener);
                holder.mConfirmView.setOnClickListener(listener);
                manager.setMessageStatus(message, 2);
                manager.updateStatus(message.getMsgId(), 2);
            }
        }
    }
}
