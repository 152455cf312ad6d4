package com.solraria.android.bitmapfun.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The memory cache of decoded images, bounded to an eighth of the heap.
 */
public class ImageCache {

    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /** The cached bitmap, or null when absent or recycled. */
    public Bitmap getBitmapFromMemCache(String key) {
        Bitmap bitmap = memoryCache.get(key);
        return bitmap != null && !bitmap.isRecycled() ? bitmap : null;
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null)
            memoryCache.put(key, bitmap);
    }

    /** Drops every image held in memory (e.g. when memory runs out). */
    public void clearnMemmoryCaches() {
        memoryCache.evictAll();
    }
}
