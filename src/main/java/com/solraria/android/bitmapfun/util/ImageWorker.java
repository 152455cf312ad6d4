package com.solraria.android.bitmapfun.util;

/**
 * Holds the memory cache shared by the image loaders.
 */
public class ImageWorker {

    private static final ImageCache MEMORY_CACHE = new ImageCache();

    /** The shared memory cache of decoded images. */
    public static ImageCache geMemmorytImageCache() {
        return MEMORY_CACHE;
    }
}
