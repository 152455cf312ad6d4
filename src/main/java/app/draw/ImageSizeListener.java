/*
 * Resizes a SimpleDraweeView once its final image arrives, making it as wide as the screen and
 * giving it the height that keeps the image's aspect ratio.
 */
package app.draw;

import android.graphics.drawable.Animatable;
import android.widget.LinearLayout;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lanberix.openglnew.NewHBHelp;

import app.util.UiUtils;

public class ImageSizeListener extends BaseControllerListener {
    public final NewHBHelp help;
    public final SimpleDraweeView view;

    public ImageSizeListener(NewHBHelp help, SimpleDraweeView bar_portrait) {
        this.help = help;
        this.view = bar_portrait;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
        super.onFinalImageSet(id, imageInfo, anim);
        // Without image info there is nothing to measure, so the layout stays unchanged.
        if (imageInfo == null) {
            return;
        }
        ImageInfo mImageInfo = (ImageInfo) imageInfo;
        int width = mImageInfo.getWidth();
        int height = mImageInfo.getHeight();
        // The view's parent must be a LinearLayout, or this cast fails.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.width = UiUtils.getScreenWidth();
        // The height is scaled by the same ratio as the width. For a 750x500 image on a
        // 1080-pixel-wide screen: 500 * 1080 / 750 = 720. Multiplying before dividing keeps
        // integer precision.
        lp.height = height * lp.width / width;
        view.setLayoutParams(lp);
    }
}
