package app.ui.anim.loader;

import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lanberix.openglnew.view.referimage.GesturedDraweeview;

/**
 * Load listener of a reference image: once the final image is set, its size is applied to the
 * view for this uri and the gestures that setPhotoUri turned off are enabled again.
 */
public class PhotoLoadListener extends BaseControllerListener<ImageInfo> {
    public final GesturedDraweeview view;
    public final Uri uri;

    public PhotoLoadListener(GesturedDraweeview view, Uri uri) {
        this.view = view;
        this.uri = uri;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        view.onImageSettled(uri, imageInfo);
        // A failed load never gets here, so gestures stay off without an image.
        view.mGestureEnable = true;
    }
}
