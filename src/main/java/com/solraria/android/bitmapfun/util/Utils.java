package com.solraria.android.bitmapfun.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Storage checks of the bitmap cache.
 */
public class Utils {

    /** Whether the external storage can be taken out (so may be missing). */
    public static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    /** The app's cache folder on the external storage (the internal one when there is none). */
    public static File getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
