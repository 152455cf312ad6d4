/*
 * Image-load callback for the clip screen. A usable bitmap is shown in the clip layout and written
 * to a local file named by activity.localFileName, and then the progress bar is hidden.
 */
package app.callback;

import android.graphics.Bitmap;
import android.view.View;

import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.ui.ImageClipActivity;

public class ImageClipCallback implements AsyncImageLoader.ImageCallBack{

    public final com.lanberix.huabar.ui.ImageClipActivity activity;

    public ImageClipCallback(com.lanberix.huabar.ui.ImageClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void imageLoad(Bitmap bitmap) {
        // A null or recycled bitmap is ignored entirely, so the progress bar stays visible.
        if (bitmap != null && !bitmap.isRecycled()) {
            activity.mRectImageClipLayout
                    .setImageBitmap(bitmap);
            // The shared folder is created first so the write that follows has a directory to go
            // into.
            if (!ImageClipActivity.bgFolder.exists()) {
                ImageClipActivity.bgFolder.mkdirs();
            }
            activity.writeBitmapToLocale(bitmap, activity.localFileName,
                    false);
            activity.pb.setVisibility(View.GONE);
        }
    }
}
