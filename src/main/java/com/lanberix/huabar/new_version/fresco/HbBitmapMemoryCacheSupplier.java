package com.lanberix.huabar.new_version.fresco;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.lanberix.huabar.new_version.utils.LogUtil;

/**
 * Supplies Fresco's bitmap memory cache limits. The total size follows the device's memory class.
 * On Lollipop and later, entry size and eviction queue size are capped at 8 MB; earlier versions
 * pass Integer.MAX_VALUE for those limits, leaving them unbounded.
 */
public class HbBitmapMemoryCacheSupplier implements Supplier<MemoryCacheParams> {
    private static final int MAX_CACHE_ENTRIES_UPPER  = 32;
    /**
     * Same value as the upper limit, so the entry count does not change between API levels.
     */
    private static final int MAX_CACHE_ENTRIES_LOWER  = 32;
    private static final int MAX_CACHE_ENTRY_SIZE = 8 * ByteConstants.MB;
    private static final int MAX_EVICTION_QUEUE_ENTRIES = 16;
    private static final int MAX_EVICTION_QUEUE_SIZE = 8 * ByteConstants.MB;
    private final ActivityManager mActivityManager;
    public HbBitmapMemoryCacheSupplier(ActivityManager activityManager){
        mActivityManager = activityManager;
    }
    @Override
    public MemoryCacheParams get() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new MemoryCacheParams(
                    getMaxCacheSize(),
                    MAX_CACHE_ENTRIES_UPPER,
                    MAX_CACHE_ENTRY_SIZE,
                    MAX_EVICTION_QUEUE_ENTRIES,
                    MAX_EVICTION_QUEUE_SIZE);
        } else {
            // Only the total size and the 32-entry count limit the cache on these versions.
            return new MemoryCacheParams(
                    getMaxCacheSize(),
                    MAX_CACHE_ENTRIES_LOWER,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE);
        }
    }

    private int getMaxCacheSize(){
        LogUtil.e("MAX_CACHE_ENTRIES_UPPER","getMaxCacheSize");
        // The memory class is in megabytes and is converted to bytes here.
        final int maxMemory = Math.min(mActivityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);
        // Tiers: below 32 MB gives 4 MB and below 64 MB gives 6 MB; a 256 MB class gives 268435456
        // / 5 = 53687091 bytes.
        if (maxMemory < 32 * ByteConstants.MB) {
            return 4 * ByteConstants.MB;
        } else if (maxMemory < 64 * ByteConstants.MB) {
            return 6 * ByteConstants.MB;
        } else {
            return maxMemory / 5;
        }
    }
}
