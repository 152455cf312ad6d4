/*
 * Loads a body model into the model design screen once its file is on disk: a missing file closes
 * the progress dialog and shows a failure toast, otherwise the model's row is refreshed and
 * loading starts.
 */
package app.editor.callbacks;

import app.file.FileUtils;
import app.util.AppContext;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.openglnew.activity.ModelDesignActivity;

public class ModelLoadRunnable implements Runnable {
    public final ModelDesignActivity activity;
    public final CustomBrushObj obj;

    public ModelLoadRunnable(ModelDesignActivity activity, CustomBrushObj obj) {
        this.activity = activity;
        this.obj = obj;
    }

    @Override
    public void run() {
        // 检查人体模型文件是否存在
        if (!FileUtils.existsPath(obj.getPiclocal())) {
            // 关闭进度窗口
            activity.dismissDialog();
            AppContext.showShortToastRes(R.string.load_model_failed);
            return;
        }

        // The row is redrawn only when the object is found in the list; loading proceeds either
        // way.
        int index = activity.mModelList.indexOf(obj);
        if (index >= 0 && index < activity.mModelList.size()) {
            activity.mModelAdapter.notifyItemChanged(index);
        }

        // 加载人体模型
        activity.loadBodyModel(obj);
    }
}
