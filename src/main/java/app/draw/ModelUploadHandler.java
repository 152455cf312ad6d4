/*
 * Drives the two-step upload of a saved 3D model. In a what-100 message, arg1 11 means the preview
 * picture is uploaded: its URL is kept, the local file deleted, and the model file upload started
 * with index 12. Arg1 12 means the model file is uploaded: it is deleted locally and the model
 * info is submitted with its URL. What 101 closes the dialog and shows a network-error toast.
 */
package app.draw;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.lanberix.openglnew.NewOpengl3DModel;

import java.io.File;

import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.QiniuUploader;

public class ModelUploadHandler extends Handler {
    public final NewOpengl3DModel model;

    public ModelUploadHandler(NewOpengl3DModel model) {
        this.model = model;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                if (msg.arg1 == 11) {
                    // 预览图已上传，继续上传模型文件
                    model.m_modelPngUrl = msg.obj.toString();
                    new File(model.modelPngPath).delete();
                    // Index 12 is the value that the arg1 == 12 branch below checks for.
                    QiniuUploader.getInstance().uploadWithIndex(model.mContext, model.mHandler, Uri.parse(model.tempModelPath), 12);
                } else if (msg.arg1 == 12) {
                    // 模型文件已上传，提交模型信息
                    String modelUrl = msg.obj.toString();
                    new File(model.tempModelPath).delete();
                    model.upData3DInfo(modelUrl);
                }
                break;
            case 101:
                AppHelper.dismissCommonDialog();
                UiUtils.showNetworkErrorToast();
                break;
        }
    }
}
