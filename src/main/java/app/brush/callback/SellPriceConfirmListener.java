/*
 * When the sale dialog is confirmed, reads the price typed into ToolsSellingDetailsEditActivity
 * and passes it, together with facePicPath, to reqSaleCB. The other two buttons do nothing.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.ToolsSellingDetailsEditActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class SellPriceConfirmListener implements BaseDialog.OnDialogOperateListener {

    public final ToolsSellingDetailsEditActivity activity;

    public SellPriceConfirmListener(ToolsSellingDetailsEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object obj) {
        String price = activity.mEtToolPrice.getText().toString();
        // The typed value is multiplied by 100, so "12.5" becomes 1250.0. Text that Float.valueOf
        // cannot parse, including an empty field, throws NumberFormatException.
        float saleprice = Float.valueOf(price) * 100;
        activity.reqSaleCB(activity.facePicPath, saleprice);
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
