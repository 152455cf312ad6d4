/*
 * Shows a loaded bitmap in an ImageView. A null or already recycled bitmap is skipped, and the
 * view keeps its current image.
 */
package app.util2;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanberix.huabar.mode.AsyncImageLoader;

public class ImageSetCallback implements AsyncImageLoader.ImageCallBack {

    public ImageView imageView;

    public ImageSetCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void imageLoad(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
