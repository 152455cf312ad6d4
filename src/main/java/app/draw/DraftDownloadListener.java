/*
 * Download listener for the draft file of the 3D writer, one of three downloads whose success
 * flags and progress values live on the writer. It records its own flag and progress and rebuilds
 * the combined progress label. It starts the GL view and plugins only if the other two downloads
 * have already reported success.
 */
package app.draw;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.openglnew.NewOpengl3DWriter;

import app.util.UiUtils;

public class DraftDownloadListener implements DownloadUtil.OnDownloadListener {
    public final NewOpengl3DWriter writer;
    public final float scale;

    public DraftDownloadListener(NewOpengl3DWriter writer, float scale) {
        this.writer = writer;
        this.scale = scale;
    }

    @Override
    public void onDownloadSuccess() {
        writer.xdpDownloadSuccess = true;
        if (writer.duDownloadSuccess && writer.bgDownloadSuccess) {
            writer.initGLView();
            writer.initPlugin();
        }
    }

    @Override
    public void onDownloading(int progress) {
        writer.xdpProgress = progress;
        // The combined progress is the sum of the three parts, turned into a percent by scale;
        // e.g. parts 30, 20 and 10 with scale 300 give 60 * 100 / 300 = 20.
        writer.mDownloadProgress = writer.xdpProgress + writer.duProgress + writer.bgProgress;
        int percent = (int) (writer.mDownloadProgress * 100f / scale);
        writer.progressText.setText("下载草稿文件：" + writer.getString(R.string.load_draft_percent, "" + percent));
    }

    @Override
    public void onDownloadFailed() {
        // Failure clears only this flag and shows a toast, so the GL view is not started from
        // here.
        writer.xdpDownloadSuccess = false;
        UiUtils.showDataErrorToast();
    }
}
