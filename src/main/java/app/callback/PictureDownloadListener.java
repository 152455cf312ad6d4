/*
 * Download listener for saving a picture from HuabaPictureActivity. A failure shows a toast. A
 * success shows a centered popup, created once and reused, and asks the media scanner to index the
 * file at filePath. The activity itself is the Runnable posted on the image view.
 */
package app.callback;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.huabar.new_version.view.pops.SaveSucceedToast;
import com.lanberix.huabar.ui.HuabaPictureActivity;

import java.io.File;

import app.util.AppUtils;
import app.util.UiUtils;

public class PictureDownloadListener implements DownloadUtil.OnDownloadListener {

    public final HuabaPictureActivity activity;
    public final String filePath;

    public PictureDownloadListener(HuabaPictureActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void onDownloadFailed() {
        UiUtils.showShortToastRes(R.string.save_failed);
    }

    @Override
    public void onDownloadSuccess() {
        if (activity.isDestroyed) return;
        if (activity.mSucceedToast == null) {
            activity.mSucceedToast = new SaveSucceedToast(activity);
        }
        // The first success posts the activity after 2000 ms. A success while the popup is still
        // up cancels that post and reposts it after 1000 ms.
        if (!activity.mSucceedToast.isShowing()) {
            activity.mSucceedToast.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            activity.image.postDelayed(activity, 2000);
        } else {
            activity.image.removeCallbacks(activity);
            activity.image.postDelayed(activity, 1000);
        }
        AppUtils.sendGlobalBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
    }

    @Override
    public void onDownloading(int progress) {
    }
}
