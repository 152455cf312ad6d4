/*
 * Answers the buttons of the 3D model save dialog. The left button only closes the dialog. The
 * right button closes it, shows a progress dialog, has the render library save the model and its
 * preview picture, then restores the view. The close button does nothing.
 */
package app.draw;

import android.os.Handler;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.openglnew.NewOpengl3DModel;
import com.lanberix.openglnew.RenderLib;

import app.util2.AppHelper;

public class ModelSaveDialogListener implements BaseDialog.OnDialogOperateListener {
    public final NewOpengl3DModel model;

    public ModelSaveDialogListener(NewOpengl3DModel model) {
        this.model = model;
    }

    @Override
    public void onCloseBtnClicked() {}

    @Override
    public void onLeftBtnClicked() {
        if (model.saveDialog != null) {
            model.saveDialog.dismiss();
        }
    }

    @Override
    public void onRightBtnClicked(Object data) {
        if (model.saveDialog != null) {
            model.saveDialog.dismiss();
        }
        //保存操作
        AppHelper.showProgressDialog(model.mContext, (Handler) null, R.string.saving_success);
        // Writes to tempModelPath and modelPngPath, the same paths that SaveModelResultRunnable
        // and ModelUploadHandler later upload and delete.
        RenderLib.saveModel(model.tempModelPath,model.modelPngPath);
        model.recoveryView();
    }
}
