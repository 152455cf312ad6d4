/*
 * Listener for the download of a scene model for the 3D writer. On success it applies the scene
 * through RenderLib at once, unless the writer has a background URL. In that case it first
 * downloads the background and lets SceneModelLoadListener apply the scene. Applying the scene
 * clears the background-upload flag, marks the scene as changed and closes the render loading
 * dialog.
 */
package app.draw;

import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.openglnew.NewOpengl3DWriter;
import com.lanberix.openglnew.RenderLib;

import app.util2.AppHelper;
import app.util.UiUtils;

public class SceneDownloadListener implements DownloadUtil.OnDownloadListener {
    public final NewOpengl3DWriter writer;
    public final String sceneName;
    public final String modelPath;

    public SceneDownloadListener(NewOpengl3DWriter writer, String sceneName, String modelPath) {
        this.writer = writer;
        this.sceneName = sceneName;
        this.modelPath = modelPath;
    }

    @Override
    public void onDownloadSuccess() {
        // Without a background URL the scene is set at once; otherwise the background is fetched first
        if (AppHelper.isBlank(writer.mBgUrl)) {
            RenderLib.setSceneModel(sceneName, modelPath);
            writer.mNeedUploadBg = false;
            writer.hasChangeScene = true;
            // The null and showing checks let this run when the dialog was never created or is
            // already closed.
            if (writer.renderLoadDialog != null && writer.renderLoadDialog.isShowing()) {
                writer.renderLoadDialog.dismiss();
            }
        } else {
            DownloadUtil.getInstance().downloadFileWithListener(writer.mBgUrl, modelPath, new SceneModelLoadListener(this));
        }
    }

    /**
     * Progress is not shown for scene downloads.
     */
    @Override
    public void onDownloading(int progress) {
    }

    @Override
    public void onDownloadFailed() {
        // On failure the scene is left unchanged; only a network toast is shown and the loading
        // dialog is closed.
        UiUtils.showNetworkErrorToast();
        if (writer.renderLoadDialog != null && writer.renderLoadDialog.isShowing()) {
            writer.renderLoadDialog.dismiss();
        }
    }
}
