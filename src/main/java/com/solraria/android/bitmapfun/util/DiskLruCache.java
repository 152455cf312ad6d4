package com.solraria.android.bitmapfun.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A folder of cached files named after their urls, kept below a size limit: opening the cache
 * deletes the least recently used files (by modification time) above the limit.
 */
public class DiskLruCache {

    private static final String PREFIX = "cache_";

    private final File cacheDir;
    private final long maxBytes;

    private DiskLruCache(File cacheDir, long maxBytes) {
        this.cacheDir = cacheDir;
        this.maxBytes = maxBytes;
    }

    /** The cache folder uniqueName on the external storage, or in the app's cache folder. */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Utils.isExternalStorageRemovable()
                ? Utils.getExternalCacheDir(context).getPath() : context.getCacheDir().getPath();
        return new File(cachePath + File.separator + uniqueName);
    }

    /** Opens (creating) the cache in the folder, or null when the folder cannot be written. */
    public static DiskLruCache openCache(Context context, File cacheDir, long maxBytes) {
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        if (!cacheDir.isDirectory() || !cacheDir.canWrite())
            return null;
        DiskLruCache cache = new DiskLruCache(cacheDir, maxBytes);
        cache.trim();
        return cache;
    }

    /** Path of the cache file for the key (the url). */
    public String createFilePath(String key) {
        try {
            String name = URLEncoder.encode(key.replace("*", ""), "UTF-8");
            // A file name may have at most 255 bytes: a longer one is replaced by its MD5.
            if (PREFIX.length() + name.length() > 255)
                name = new BigInteger(1, MessageDigest.getInstance("MD5")
                        .digest(name.getBytes("UTF-8"))).toString(16);
            return cacheDir.getAbsolutePath() + File.separator + PREFIX + name;
        } catch (UnsupportedEncodingException e) {
            return cacheDir.getAbsolutePath() + File.separator + PREFIX + key.hashCode();
        } catch (NoSuchAlgorithmException e) {
            return cacheDir.getAbsolutePath() + File.separator + PREFIX + key.hashCode();
        }
    }

    private void trim() {
        File[] files = cacheDir.listFiles();
        if (files == null)
            return;
        long total = 0;
        for (File f : files)
            total += f.length();
        if (total <= maxBytes)
            return;
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= maxBytes)
                break;
            total -= f.length();
            f.delete();
        }
    }
}
