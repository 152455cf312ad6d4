/*
 * Resizes a Fresco SimpleDraweeView once its final image loads, keeping the given width and
 * setting the height from the image's aspect ratio.
 */
package com.lanberix.huabar.new_version.main.common.listeners;

import android.graphics.drawable.Animatable;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class ImageControllerListener extends BaseControllerListener {

    private SimpleDraweeView mImage;
    private int mWidth;

    public ImageControllerListener(SimpleDraweeView image, int width) {
        this.mImage = image;
        mWidth = width;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        if (imageInfo != null) {
            ImageInfo rel = (ImageInfo) imageInfo;
            int srcW = rel.getWidth();
            int srcH = rel.getHeight();
            // Requiring both sizes above zero prevents division by zero and leaves the layout as
            // it was for images with no size.
            if (srcW > 0 && srcH > 0) {
                // Multiplying before dividing keeps precision, e.g. an 800x600 image at width 400
                // gives 600*400/800 = 300; integer division truncates any fraction.
                int targetH = srcH * mWidth / srcW;
                ViewGroup.LayoutParams layoutParams = mImage.getLayoutParams();
                layoutParams.width = mWidth;
                layoutParams.height = targetH;
                mImage.setLayoutParams(layoutParams);
            }
        }
    }
}
