/*
 * Listens to Fresco image loading for a zoomable photo view in an HPictureFragment. When an
 * intermediate or final image is set, its width and height are passed to the PhotoDraweeView; on
 * failure a retry toast is shown. Each callback runs the base implementation first, then returns
 * early if the fragment is destroyed.
 */
package app.community.content;

import android.graphics.drawable.Animatable;

import app.util.UiUtils;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.community.fragment.HPictureFragment;

import me.relex.photodraweeview.PhotoDraweeView;

public class PhotoLoadListener extends BaseControllerListener<ImageInfo> {
    public final PhotoDraweeView photoView;
    public final HPictureFragment fragment;

    public PhotoLoadListener(HPictureFragment fragment, PhotoDraweeView photoView) {
        this.fragment = fragment;
        this.photoView = photoView;
    }

    @Override
    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
        super.onIntermediateImageSet(id, imageInfo);
        if (fragment.isDestroyed) {
            return;
        }

        if (imageInfo != null) {
            // The view receives the decoded image's size, for example 1080 by 720, so zoom works
            // on the preview. A null ImageInfo is skipped.
            photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        if (fragment.isDestroyed) {
            return;
        }
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        if (fragment.isDestroyed) {
            return;
        }

        if (imageInfo != null) {
            // The final image can differ in size from the intermediate one, so its dimensions are
            // passed again.
            photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
        }

    }
}
