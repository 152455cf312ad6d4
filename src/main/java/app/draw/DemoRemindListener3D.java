/*
 * Handles the buttons of the 3D writer's demo reminder dialog.
 */
package app.draw;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.course.ModelShopWebActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.openglnew.NewOpengl3DWriter;

public class DemoRemindListener3D implements BaseDialog.OnDialogOperateListener {
    public final NewOpengl3DWriter writer;

    public DemoRemindListener3D(NewOpengl3DWriter writer) {
        this.writer = writer;
    }

    @Override
    public void onRightBtnClicked(Object params) {
        writer.mDemoRemindDialog.dismiss();
        // Opens the payment page for the writer's commodity, then ends the writer screen.
        ModelShopWebActivity.start(writer, ModelShopWebActivity.getModelPaymentUrl(writer.mCommodityid));
        writer.finish();
    }

    @Override
    public void onLeftBtnClicked() {
        writer.mDemoRemindDialog.dismiss();
        String left = writer.mDemoRemindDialog.getLeftText();
        // The left button closes the screen only when its label equals the exit text, so its
        // action depends on how the dialog was labelled.
        if (left.equals(writer.getString(R.string.exit_game))) {
            writer.finish();
        }
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
