/*
 * Listener for the second step of a scene change, the background download. It reads the writer,
 * scene name and model path from the SceneDownloadListener that started it. Success applies the
 * scene and sets the same writer flags as the direct path; failure shows a network toast and
 * closes the loading dialog without changing the scene.
 */
package app.draw;

import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.openglnew.RenderLib;

import app.util.UiUtils;

public class SceneModelLoadListener implements DownloadUtil.OnDownloadListener {
    public final SceneDownloadListener outer;

    public SceneModelLoadListener(SceneDownloadListener outer) {
        this.outer = outer;
    }

    @Override
    public void onDownloadSuccess() {
        RenderLib.setSceneModel(outer.sceneName, outer.modelPath);
        outer.writer.mNeedUploadBg = false;
        outer.writer.hasChangeScene = true;
        if (outer.writer.renderLoadDialog != null && outer.writer.renderLoadDialog.isShowing()) {
            outer.writer.renderLoadDialog.dismiss();
        }
    }

    @Override
    public void onDownloading(int progress) {
    }

    @Override
    public void onDownloadFailed() {
        UiUtils.showNetworkErrorToast();
        if (outer.writer.renderLoadDialog != null && outer.writer.renderLoadDialog.isShowing()) {
            outer.writer.renderLoadDialog.dismiss();
        }
    }
}
