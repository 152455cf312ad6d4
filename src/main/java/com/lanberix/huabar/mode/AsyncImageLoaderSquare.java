package com.lanberix.huabar.mode;

import android.graphics.Bitmap;

/**
 * Loads the thumbnails of the square (community) lists through the shared image loader and its
 * cache.
 */
public class AsyncImageLoaderSquare {
    private static final AsyncImageLoaderSquare INSTANCE = new AsyncImageLoaderSquare();

    private AsyncImageLoaderSquare() {
    }

    public static AsyncImageLoaderSquare getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a cached bitmap at once; otherwise null, and the downloaded bitmap arrives through the
     * callback. A blank url gives null and no callback.
     */
    public Bitmap loadDrawable(String url, final ImageCallBack callBack) {
        return AsyncImageLoader.getInstance().loadBitmap(url, new AsyncImageLoader.ImageCallBack() {
            @Override
            public void imageLoad(Bitmap bitmap) {
                if (callBack != null) {
                    callBack.imageLoad(bitmap);
                }
            }
        });
    }

    /**
     * Receives a loaded bitmap.
     */
    public interface ImageCallBack {
        void imageLoad(Bitmap bitmap);
    }
}
