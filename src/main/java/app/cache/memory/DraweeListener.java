package app.cache.memory;

import android.graphics.drawable.Animatable;
import android.util.Log;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Listens to a drawee image load and logs the images that fail to load.
 */
public class DraweeListener extends BaseControllerListener<ImageInfo> {
    private static final String TAG = "DraweeListener";

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        // Animated images are started by the controller's auto-play setting.
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        Log.w(TAG, "image " + id + " failed to load", throwable);
    }
}
