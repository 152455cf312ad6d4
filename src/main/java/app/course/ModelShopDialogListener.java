/*
 * Dialog listener for the model shop web page. The left button calls the activity's loadVideo; the
 * right and close buttons run no code here.
 */
package app.course;

import com.lanberix.huabar.new_version.main.course.ModelShopWebActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class ModelShopDialogListener implements BaseDialog.OnDialogOperateListener {
    public final ModelShopWebActivity activity;

    public ModelShopDialogListener(ModelShopWebActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onLeftBtnClicked() {
        activity.loadVideo();
    }

    @Override
    public void onRightBtnClicked(Object data) {

    }

    @Override
    public void onCloseBtnClicked() {

    }
}
