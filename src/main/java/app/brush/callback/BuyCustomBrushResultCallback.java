/*
 * Interprets the server's answer to a purchase check for a custom brush in
 * ToolsSellingDetailActivity; friendId names a gift recipient and is empty for a purchase for
 * oneself. Code 1 opens the payment dialog at once, code 2 asks for confirmation first, and code 3
 * shows a notice about the friend id; both dialog listeners reach the activity and friendId
 * through this object.
 */
package app.brush.callback;

import android.text.TextUtils;

import com.lanberix.huabar.http.model.BuyCBResult;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsSellingDetailActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.dialog3.OperationRemindDialog;

import app.util.UiUtils;

public class BuyCustomBrushResultCallback implements ResultCallback {

    public final ToolsSellingDetailActivity activity;
    public final String friendId;

    public BuyCustomBrushResultCallback(ToolsSellingDetailActivity toolsSellingDetailActivity, String str) {
        this.activity = toolsSellingDetailActivity;
        this.friendId = str;
    }

    @Override
    public void onFailure(Object param, String des) {
        if (activity.isDestroyed) {
            return;
        }
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object param, String des) {
        if (activity.isDestroyed) {
            return;
        }
        // Result codes other than 1, 2 and 3 give no feedback at all.
        if (param instanceof BuyCBResult) {
            BuyCBResult result = (BuyCBResult) param;
            if (result.getResultcode() == 1) {
                activity.showPaymentDialog(friendId);
            } else if (result.getResultcode() == 2) {
                // A null or empty friendId picks the buy-again wording; any other value picks the
                // gift-again wording.
                String message = TextUtils.isEmpty(friendId) ? "您已拥有该商品，是否再次购买？" : "您的好友已拥有该商品，是否再次赠送？";
                OperationRemindDialog.RemindBuilder buy = new OperationRemindDialog.RemindBuilder();
                buy.setMessage(message);
                buy.setContext(activity);
                buy.setListener(new PaymentDialogListener(this));
                buy.show();
            } else if (result.getResultcode() == 3) {
                OperationRemindDialog.RemindBuilder buy = new OperationRemindDialog.RemindBuilder();
                buy.setMessage("您输入的好友画吧ID不正确或不存在！");
                buy.setContext(activity);
                buy.setCancelText(null);
                // This listener's handlers are empty, so no button leads to any further action.
                buy.setListener(new NoOpFriendBuyDialogListener(this));
                buy.show();
            }
        } else {
            UiUtils.showDataErrorToast();
        }
    }
}
