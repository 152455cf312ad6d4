/*
 * Listener with empty handlers, used for the invalid-friend-id dialog of
 * BuyCustomBrushResultCallback, so no button leads to any further action; the parent reference is
 * kept but never read.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class NoOpFriendBuyDialogListener implements BaseDialog.OnDialogOperateListener {

    public final BuyCustomBrushResultCallback parent;

    public NoOpFriendBuyDialogListener(BuyCustomBrushResultCallback buyCustomBrushResultCallback) {
        this.parent = buyCustomBrushResultCallback;
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object rightObject) {

    }

    @Override
    public void onLeftBtnClicked() {

    }
}
