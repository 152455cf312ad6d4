/*
 * Toasts the outcome of the payment-info change sent by PaymentInfoSubmitListener, using the
 * context obtained from that listener's long-click listener.
 */
package app.recommend;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.view.MyLongClickListener;

public class PaymentInfoResultHandler extends Handler {
    public final PaymentInfoSubmitListener owner;

    public PaymentInfoResultHandler(PaymentInfoSubmitListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only arg1 == 1 counts as success; every other value, including an unset 0, shows the
        // failure text.
        if (msg.arg1 == 1) {
            AppHelper.showToast(MyLongClickListener.getContext(owner.listener), "付费信息修改成功");
        } else {
            AppHelper.showToast(MyLongClickListener.getContext(owner.listener), "付费信息修改失败");
        }
    }
}
