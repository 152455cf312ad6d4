/*
 * Reports the progress and outcome of the du download of a 3D draft. Its counters and flags on the
 * writer are shared with the other two download callbacks.
 */
package app.draw;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.openglnew.NewOpengl3DWriter;

import app.util.UiUtils;

public class DuDownloadCallback3D implements DownloadUtil.OnDownloadListener {
    public final NewOpengl3DWriter writer;
    public final float progressMax;

    public DuDownloadCallback3D(NewOpengl3DWriter writer, float progressMax) {
        this.writer = writer;
        this.progressMax = progressMax;
    }

    @Override
    public void onDownloading(int progress) {
        writer.duProgress = progress;
        writer.mDownloadProgress = writer.xdpProgress + writer.duProgress + writer.bgProgress;
        int curProgress = (int) (writer.mDownloadProgress * 100.0F / progressMax);
        writer.progressText.setText("下载草稿文件：" + writer.getString(R.string.load_draft_percent, curProgress + ""));
    }

    @Override
    public void onDownloadSuccess() {
        writer.duDownloadSuccess = true;
        // Startup runs only once all three success flags are true; it sets up the GL view, then
        // the plugins.
        if (writer.xdpDownloadSuccess && writer.bgDownloadSuccess) {
            writer.initGLView();
            writer.initPlugin();
        }
    }

    @Override
    public void onDownloadFailed() {
        // A failure clears only this flag and leaves the other two as they are.
        writer.duDownloadSuccess = false;
        UiUtils.showDataErrorToast();
    }
}
