/*
 * Dialog listener whose right button passes the stored sale id and sale name to the activity's
 * checkIfHadSaleCB; the close and left buttons do nothing, so the check runs only on that one
 * choice.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.ToolsSellingDetailActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class CheckSaleDialogListener implements BaseDialog.OnDialogOperateListener {

    public final ToolsSellingDetailActivity activity;
    public final String saleId;
    public final String saleName;

    public CheckSaleDialogListener(ToolsSellingDetailActivity toolsSellingDetailActivity, String saleId, String saleName) {
        this.activity = toolsSellingDetailActivity;
        this.saleId = saleId;
        this.saleName = saleName;
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object rightObject) {
        activity.checkIfHadSaleCB(saleId, saleName);
    }

    @Override
    public void onLeftBtnClicked() {

    }
}
