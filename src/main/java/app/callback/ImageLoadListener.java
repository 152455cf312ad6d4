/*
 * Image controller listener for HuabaPictureActivity. Intermediate and final images resize the
 * activity's image view to the reported width and height. The final image or a failure closes the
 * loading dialog, and a failure also shows a retry toast.
 */
package app.callback;

import android.graphics.drawable.Animatable;

import app.util.UiUtils;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.HuabaPictureActivity;

public class ImageLoadListener extends BaseControllerListener<ImageInfo> {

    public final HuabaPictureActivity activity;

    public ImageLoadListener(HuabaPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
        super.onIntermediateImageSet(id, imageInfo);
        // Each callback returns early once the activity is destroyed, so no view or dialog is
        // touched after teardown.
        if (activity.isDestroyed) return;
        if (imageInfo != null)
            activity.image.update(imageInfo.getWidth(), imageInfo.getHeight());
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        if (activity.isDestroyed) return;
        activity.dismissDialog();
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
        super.onIntermediateImageFailed(id, throwable);
        if (activity.isDestroyed) return;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        if (activity.isDestroyed) return;
        // imageInfo may be null, in which case the size is kept; the dialog is still dismissed.
        if (imageInfo != null)
            activity.image.update(imageInfo.getWidth(), imageInfo.getHeight());
        activity.dismissDialog();
    }
}
