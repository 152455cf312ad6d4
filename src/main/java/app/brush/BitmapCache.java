/*
 * Keeps bitmaps under string tags through soft references, so the collector may reclaim them under
 * memory pressure while the tag stays mapped. get hands back the cached bitmap or, when it is
 * missing or recycled, allocates a fresh ARGB_8888 bitmap of the requested size and stores it with
 * put. Each reference is registered with one shared queue, and purgeCollected drains that queue to
 * drop entries whose bitmaps were cleared. The path getters all return the AppUtils storage root.
 */
package app.brush;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import app.util.AppUtils;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.WeakHashMap;

public class BitmapCache {

    /**
     * Set lazily by getInstance on its first call.
     */
    public static BitmapCache instance;

    /**
     * Keys are held weakly, so an entry can also vanish once its tag string is no longer strongly
     * reachable elsewhere.
     */
    public WeakHashMap<String, BitmapReference> refs = new WeakHashMap<>();

    /**
     * Receives each BitmapReference after the collector clears its bitmap; only purgeCollected
     * drains it.
     */
    public ReferenceQueue<Bitmap> queue = new ReferenceQueue<>();

    /**
     * 单例返回BitmapCache
     *
     * @return BitmapCache
     */
    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public void put(final Bitmap bitmap, final String tag) {
        remove(tag);
        // Registering with the queue is what lets purgeCollected find and drop this entry after
        // the bitmap is reclaimed.
        BitmapReference reference = new BitmapReference(bitmap, queue, tag);
        refs.put(tag, reference);
    }

    /**
     * 创建白色位图，内存不足时返回 null
     */
    public Bitmap createWhiteBitmapOrNull(int width, int height) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            return bitmap;

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getDiskPath() {
        return AppUtils.getStorageRoot();
    }

    public String getRootPath() {
        return getDiskPath();
    }

    public String getStoragePath() {
        return getDiskPath();
    }

    public Bitmap getBitmap(String tag, int screenw, int screenh) {
        return get(tag, screenw, screenh);
    }

    public void remove(final String tag) {
        if (refs.containsKey(tag)) {
            refs.remove(tag);
        }
    }

    public void clear() {
        purgeCollected();
        refs.clear();
        // Only requests collection and finalization; the dropped bitmaps are not recycled here.
        System.gc();
        System.runFinalization();
    }

    public final void purgeCollected() {
        // Polls until the queue is empty, so every reference cleared so far is removed in one
        // call.
        for (; ; ) {
            BitmapReference reference = (BitmapReference) queue.poll();
            if (reference == null) {
                break;
            }
            refs.remove(BitmapReference.keyOf(reference));
        }
    }

    public Bitmap get(String tag, int screenw, int screenh) {
        Bitmap result = null;

        try {
            // A cached bitmap is returned as is even when its size differs from screenw by
            // screenh; the size only applies when a new bitmap is made.
            if (refs.containsKey(tag)) {
                result = refs.get(tag).get();
            }
            if (result == null || result.isRecycled()) {

                // For the "garymap" tag every pixel starts at zero, so the mask leaves 0x1e000000:
                // black with alpha 0x1e (30 of 255), a faint translucent layer; other tags get a
                // fully transparent bitmap.
                if ("garymap".equals(tag)) {
                    int[] data = new int[screenw * screenh];
                    for (int i = 0; i < data.length; i++) {
                        data[i] = data[i] & 0x00ffffff | 0x1e000000;
                    }
                    result = Bitmap.createBitmap(data, screenw, screenh, Bitmap.Config.ARGB_8888);
                } else {
                    result = Bitmap.createBitmap(screenw, screenh, Bitmap.Config.ARGB_8888);
                }
                put(result, tag);
            }

        } catch (OutOfMemoryError e) {
            // On allocation failure any partial bitmap is recycled and null is returned, so
            // callers must handle null.
            Log.e("BitmapCache", "getBitmap(String key, int screenw, int screenh)");
            e.printStackTrace();
            System.gc();
            if (result != null && !result.isRecycled()) {
                result.recycle();
            }
            result = null;
        }
        return result;
    }

    /**
     * 创建白色位图，内存不足时返回 null
     */
    public Bitmap createWhiteBitmap(int width, int height) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            return bitmap;

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keeps the tag beside the soft reference because a reference pulled from the queue no longer
     * yields its bitmap, only this key.
     */
    private static class BitmapReference extends SoftReference<Bitmap> {
        public String key = "";

        public BitmapReference(Bitmap bitmap, ReferenceQueue<Bitmap> queue, String key) {
            super(bitmap, queue);
            this.key = key;
        }

        public static String keyOf(BitmapReference reference) {
            return reference.key;
        }

    }
}
