/*
 * Reports the decoded size of a certification image back to its activity: when the image pipeline
 * delivers the final image, its pixel width and height are passed to setImageSize.
 */
package app.certification.listeners;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lanberix.huabar.new_version.main.me.activity.collectoins.CollectionsCertificationActivity;

public class CertificationImageListener extends BaseControllerListener {
    public final CollectionsCertificationActivity activity;

    public CertificationImageListener(CollectionsCertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        // The pipeline can deliver null image info, and in that case the activity's image size is
        // left unchanged.
        if (imageInfo != null) {
            int width = ((ImageInfo) imageInfo).getWidth();
            int height = ((ImageInfo) imageInfo).getHeight();
            activity.setImageSize(width, height);
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // A failed load adds nothing beyond the base listener's own handling.
        super.onFailure(id, throwable);
    }
}
