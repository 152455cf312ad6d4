/*
 * Resizes the activity's award image once its final image is known. The image spans the screen
 * width minus a 25 dp margin on each side and keeps its aspect ratio, and it is then made visible.
 * Other controller callbacks keep their inherited behaviour.
 */
package app.events.jinli.exchange;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;

import app.util.UiUtils;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lanberix.huabar.new_version.events.jinli.activities.JinLiEventDetailActivity;

public class AwardImageLoadListener extends BaseControllerListener<ImageInfo> {

    public final JinLiEventDetailActivity activity;

    public AwardImageLoadListener(JinLiEventDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        if (imageInfo != null) {
            int screenWidth = UiUtils.getScreenWidth() - UiUtils.dpToPx(25) * 2;
            int width = imageInfo.getWidth();
            // Height scales with the width, e.g. a 500x250 image at 1030 px of available width
            // gives 250*1030/500 = 515 px; multiplying before dividing keeps integer precision.
            int height = imageInfo.getHeight() * screenWidth / width;
            ViewGroup.LayoutParams lp = activity.mImageAwardInfo.getLayoutParams();
            lp.width = screenWidth;
            lp.height = height;
            activity.mImageAwardInfo.setVisibility(View.VISIBLE);
            activity.mImageAwardInfo.requestLayout();
        }
    }
}
