/*
 * Fresco controller listener for the action dialog's image. Once the final image is set, it
 * resizes the image view to the fixed width while keeping the image's aspect ratio, then shows the
 * close button.
 */
package app.dialog.adapter;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lanberix.huabar.new_version.view.MainPageActionDialog;

public class ImageSizeListener extends BaseControllerListener {
    public final MainPageActionDialog dialog;
    public final int imageWidth;

    public ImageSizeListener(MainPageActionDialog dialog, int imageWidth) {
        this.dialog = dialog;
        this.imageWidth = imageWidth;
    }

    @Override
    public void onFinalImageSet(String s, Object o, Animatable animatable) {
        super.onFinalImageSet(s, o, animatable);
        if (o != null) {
            ImageInfo imageInfo = (ImageInfo) o;
            int width = imageInfo.getWidth();
            int height = imageInfo.getHeight();
            if (width > 0 && height > 0) {
                // Height scales with the fixed width. A 400x600 image at width 800 gives
                // 600*800/400 = 1200. Multiplying before dividing keeps integer truncation to the
                // last step.
                int imageHeight = height * imageWidth / width;
                ViewGroup.LayoutParams params = dialog.mImageAction.getLayoutParams();
                params.width = imageWidth;
                params.height = imageHeight;
                dialog.mImageAction.setLayoutParams(params);
            }
        }
        // The close view is shown whether or not the resize ran, including when image info is null
        // or reports a zero size.
        dialog.mCloseView.setVisibility(View.VISIBLE);
    }
}
