/*
 * Confirmation listener for the buy-again or gift-again prompt in BuyCustomBrushResultCallback;
 * its right button opens the payment dialog with the parent's friendId, the same call that result
 * code 1 makes directly.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class PaymentDialogListener implements BaseDialog.OnDialogOperateListener {

    public final BuyCustomBrushResultCallback parent;

    public PaymentDialogListener(BuyCustomBrushResultCallback buyCustomBrushResultCallback) {
        this.parent = buyCustomBrushResultCallback;
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object rightObject) {
        parent.activity.showPaymentDialog(parent.friendId);
    }

    @Override
    public void onLeftBtnClicked() {

    }
}
