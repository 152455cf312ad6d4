package com.lanberix.huabar.new_version.utils;

import android.graphics.Bitmap;

import app.util.ImageUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Image loading of the drawee views and bitmap checks; it hands on to app.util.ImageUtils.
 */
public class ImageUtil {

    /** Shows the image (url, file or res uri; animations play) in the view. */
    public static void loadImageWithFresco(SimpleDraweeView view, String url) {
        ImageUtils.loadDraweeImage(view, url);
    }

    public static void loadImage(SimpleDraweeView view, String url) {
        ImageUtils.loadDraweeImage(view, url);
    }

    /** Shows the animated image, playing it. */
    public static void loadGif(SimpleDraweeView view, String url) {
        ImageUtils.loadDraweeImage(view, url);
    }

    /** Shows the thumbnail decoded at about the view's size. */
    public static void showThumb(SimpleDraweeView view, String url, int width, int height) {
        ImageUtils.loadResizedDraweeImage(view, url, width, height);
    }

    public static void setDraweeUri(SimpleDraweeView view, String uri) {
        ImageUtils.setDraweeUri(view, uri);
    }

    public static String toFileUri(String localPath) {
        return ImageUtils.toFileUri(localPath);
    }

    /** The decoded image of the url from the image cache, or null. */
    public static Bitmap getCachedBitmap(String url) {
        return ImageUtils.getCachedBitmap(url);
    }

    public static boolean isBitmapNull(Bitmap bitmap) {
        return ImageUtils.isBitmapUnusable(bitmap);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        ImageUtils.recycleBitmap(bitmap);
    }
}
