package lib.core.app.ui.util;

import com.facebook.drawee.view.SimpleDraweeView;

import app.util.ImageUtils;

/**
 * Drawee image loading for list cells.
 */
public class ImageLoaderUtil {

    /** Decodes the image at about width x height; null or empty URLs are ignored. */
    public static void loadResizedDraweeImage(SimpleDraweeView draweeView, String imgUrl, int width, int height) {
        ImageUtils.loadResizedDraweeImage(draweeView, imgUrl, width, height);
    }

    public static void setDraweeUri(SimpleDraweeView draweeView, String uri) {
        ImageUtils.setDraweeUri(draweeView, uri);
    }
}
