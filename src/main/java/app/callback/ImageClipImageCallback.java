/*
 * Shows a loaded image in the circular clip layout and hides the progress bar.
 */
package app.callback;

import android.graphics.Bitmap;
import android.view.View;

import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.ui.ImageClipActivity;

public class ImageClipImageCallback implements AsyncImageLoader.ImageCallBack {
    public final ImageClipActivity activity;

    public ImageClipImageCallback(ImageClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void imageLoad(Bitmap bitmap) {
        // A null or recycled bitmap is skipped, which leaves the progress bar visible.
        if (bitmap != null && !bitmap.isRecycled()) {
            activity.mCircleImageClipLayout.setImageBitmap(bitmap);
            activity.pb.setVisibility(View.GONE);
        }
    }
}
