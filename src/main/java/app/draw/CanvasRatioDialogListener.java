/*
 * Routes the confirm button of a canvas ratio dialog to the writer. The runtime type of the
 * payload separates a preset choice from a custom width and height.
 */
package app.draw;

import com.lanberix.huabar.new_version.model.CanvasRatio;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.openglnew.NewOpenglWriter;

public class CanvasRatioDialogListener implements BaseDialog.OnDialogOperateListener {
    public final NewOpenglWriter writer;

    public CanvasRatioDialogListener(NewOpenglWriter writer) {
        this.writer = writer;
    }

    @Override
    public void onRightBtnClicked(Object params) {
        // Any other payload, including null, is ignored, and the left and close buttons do
        // nothing.
        if (params instanceof Integer) {
            // 预设比例
            writer.onSelectCanvasRatio((Integer) params);
        } else if (params instanceof CanvasRatio) {
            // 自定义比例
            CanvasRatio customRatio = (CanvasRatio) params;
            writer.createCanvasByScale(customRatio.getWidth(), customRatio.getHeight());
        }
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onCloseBtnClicked() {

    }
}
