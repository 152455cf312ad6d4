package app.tbs;

import com.lanberix.huabar.new_version.view.tbs.TbsDownloadDialog;

/**
 * Runnable that shows download progress in TbsDownloadDialog's text and progress bar and sets the
 * confirm text to the downloading label.
 */
public class TbsProgressTask implements Runnable {
    public final TbsDownloadDialog dialog;
    public final int progress;

    public TbsProgressTask(TbsDownloadDialog dialog, int progress) {
        this.dialog = dialog;
        this.progress = progress;
    }

    @Override
    public void run() {
        // A reported 100 is shown as 99, so 100% appears only through TbsDownloadFinishTask.
        int finalProgress = progress == 100 ? 99 : progress;
        dialog.mTvProgress.setText(String.valueOf(finalProgress).concat("%"));
        dialog.mProgress.setProgress(finalProgress);
        dialog.mTvConfirm.setText("下载中");
    }
}
