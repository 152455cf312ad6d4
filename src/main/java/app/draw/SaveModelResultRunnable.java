/*
 * Acts on the result of saving a model. Only resultCode 0 is handled. The message
 * savemodel_success starts the preview picture upload with index 11, which ModelUploadHandler
 * carries on. savemodel_failed deletes both temporary files, closes the dialog and shows a retry
 * toast. Any other code or message does nothing.
 */
package app.draw;

import android.net.Uri;

import com.lanberix.openglnew.NewOpengl3DModel;

import java.io.File;

import app.util2.AppHelper;
import app.util2.QiniuUploader;

public class SaveModelResultRunnable implements Runnable {
    public final NewOpengl3DModel model;
    public final int resultCode;
    public final String message;

    public SaveModelResultRunnable(NewOpengl3DModel model, int resultCode, String errorMessage) {
        this.model = model;
        this.resultCode = resultCode;
        this.message = errorMessage;
    }

    @Override
    public void run() {
        if (resultCode == 0) {
            if ("savemodel_success".equals(message)) {
                //保存成功，上传预览图
                QiniuUploader mQiniuUploader = QiniuUploader.getInstance();
                // Index 11 is how ModelUploadHandler recognises the preview upload when it reports
                // back.
                mQiniuUploader.uploadWithIndex(model.mContext, model.mHandler, Uri.parse(model.modelPngPath), 11);
            } else if ("savemodel_failed".equals(message)) {
                //保存失败，删除临时文件
                File temp = new File(model.tempModelPath);
                temp.delete();
                File png = new File(model.modelPngPath);
                png.delete();
                AppHelper.dismissCommonDialog();
                // The toast says saving failed and to try again.
                AppHelper.showToast(model.mContext,"保存失败，请重试");
            }
        }
    }
}
