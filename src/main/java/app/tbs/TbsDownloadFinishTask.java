/*
 * Runnable that switches TbsDownloadDialog to its finished state. It sets mStatus to 2, shows 100%
 * in the text and the progress bar, changes the confirm and reminder texts and makes the confirm
 * button visible.
 */
package app.tbs;

import android.view.View;

import com.lanberix.huabar.new_version.view.tbs.TbsDownloadDialog;

public class TbsDownloadFinishTask implements Runnable {
    public final TbsDownloadDialog dialog;

    public TbsDownloadFinishTask(TbsDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.mStatus = 2;
        dialog.mTvProgress.setText(String.valueOf(100).concat("%"));
        dialog.mProgress.setProgress(100);
        dialog.mTvConfirm.setText("确定");
        dialog.mTvRemind.setText("请您重新启动画吧！");
        dialog.mTvConfirm.setVisibility(View.VISIBLE);
    }
}
