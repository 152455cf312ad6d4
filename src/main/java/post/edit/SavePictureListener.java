/*
 * Finishes saving a picture once its download completes. It runs the activity's watermark step on
 * the downloaded temp file, deletes that file, and writes the result as a PNG at quality 100. It
 * then shows a success popup and broadcasts a media scan request for the output path. If the
 * activity was destroyed, it only removes the temp file. An unusable bitmap, a failed write or a
 * failed download each show a failure toast.
 */
package post.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;

import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.TempFileManager;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.community.activity.HPictureActivity;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.huabar.new_version.view.pops.SaveSucceedToast;

import java.io.File;

public class SavePictureListener implements DownloadUtil.OnDownloadListener {
    public final HPictureActivity activity;
    public final String imagePath;
    public final String outputPath;
    public final String fileName;

    public SavePictureListener(HPictureActivity activity, String imagePath, String outputPath, String fileName) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.outputPath = outputPath;
        this.fileName = fileName;
    }

    @Override
    public void onDownloadSuccess() {
        if (activity.isDestroyed) {
            TempFileManager.getInstance().deleteFile(imagePath);
            return;
        }
        Bitmap finalBitmap = activity.processWatermark(imagePath);
        // The temp file is deleted before the result is checked, so every path past the destroyed
        // check removes it.
        TempFileManager.getInstance().deleteFile(imagePath);
        if (ImageUtils.isBitmapUnusable(finalBitmap)) {
            UiUtils.showShortToastRes(R.string.save_failed_noimage);
            return;
        }
        boolean isSuccess = AppHelper.saveBitmap(finalBitmap, outputPath, fileName, Bitmap.CompressFormat.PNG, 100);
        // The bitmap is recycled as soon as the write returns, whether the write succeeded or not.
        ImageUtils.recycleBitmap(finalBitmap);
        if (!isSuccess) {
            UiUtils.showShortToastRes(R.string.save_failed_noimage);
            return;
        }
        if (activity.mSucceedToast == null) {
            activity.mSucceedToast = new SaveSucceedToast(activity);
        }
        // On the first save the popup is shown and the activity is posted as a Runnable to run
        // after 2 s. If the popup is already showing, the pending run is removed and posted again
        // 1 s out.
        if (!activity.mSucceedToast.isShowing()) {
            activity.mSucceedToast.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            activity.mViewPager.postDelayed(activity, 2 * 1000);
        } else {
            activity.mViewPager.removeCallbacks(activity);
            activity.mViewPager.postDelayed(activity, 1000);
        }
        //通知图库刷新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan request is built from outputPath alone; fileName is not part of the URI.
        Uri uri = Uri.fromFile(new File(outputPath));
        intent.setData(uri);
        AppUtils.sendGlobalBroadcast(intent);
    }

    @Override
    public void onDownloading(int progress) {

    }

    @Override
    public void onDownloadFailed() {
        // Download failure uses a different message from the bitmap and write failures above.
        UiUtils.showShortToastRes(R.string.save_failed);
    }
}
