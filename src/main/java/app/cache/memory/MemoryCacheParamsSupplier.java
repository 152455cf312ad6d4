package app.cache.memory;

import android.app.ActivityManager;
import android.os.Build;

import app.util.AppLogger;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * Supplies the memory cache limits, sized from the device's per-app memory class.
 */
public class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {
    public final ActivityManager activityManager;

    public MemoryCacheParamsSupplier(ActivityManager mActivityManager) {
        this.activityManager = mActivityManager;
    }

    public final int getMaxCacheSize() {
        AppLogger.logError("MAX_CACHE_ENTRIES_UPPER","getMaxCacheSize");
        // getMemoryClass is in megabytes, so a class of 128 gives 128 * ByteConstants.MB bytes.
        final int maxMemory = Math.min(activityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);
        // Below 32 MB the cache gets 4 MB, below 64 MB it gets 6 MB, otherwise a fifth; a 128 MB
        // class gives about 25.6 MB.
        if (maxMemory < 32 * ByteConstants.MB) {
            return 4 * ByteConstants.MB;
        } else if (maxMemory < 64 * ByteConstants.MB) {
            return 6 * ByteConstants.MB;
        } else {
            return maxMemory / 5;
        }
    }

    @Override
    public MemoryCacheParams get() {
        MemoryCacheParams mMemoryCacheParams;
        // From Lollipop on, the eviction queue and entry size get small fixed limits. Earlier
        // versions leave them at Integer.MAX_VALUE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMemoryCacheParams = new MemoryCacheParams(
                    getMaxCacheSize(), // Max total size of elements in the cache
                    32, // Maximum number of items in the cache
                    8 * ByteConstants.MB, // Max total size of eviction queue
                    16, // Max number of items in the eviction queue
                    8 * ByteConstants.MB); // Max cache entry size
        }else{
            mMemoryCacheParams = new MemoryCacheParams(
                    getMaxCacheSize(), // Max total size of elements in the cache
                    32, // Maximum number of items in the cache
                    Integer.MAX_VALUE, // Max total size of eviction queue
                    Integer.MAX_VALUE, // Max number of items in the eviction queue
                    Integer.MAX_VALUE); // Max cache entry size
        }
        return mMemoryCacheParams;
    }
}
