// Stand-in for the Alibaba OpenIM (mobileim) SDK: the IM cache (the files under the app's cache dir "openim").
package com.alibaba.mobileim;

import android.content.Context;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.io.File;

public class IYWCacheService {

    private final Context context;

    IYWCacheService(Context context) {
        this.context = context;
    }

    private File dir() {
        return context == null ? null : new File(context.getCacheDir(), "openim");
    }

    /** Answers the size of the cache in bytes (a Double). */
    public void getCacheSize(IWxCallback callback) {
        double size = size(dir());
        if (callback != null) {
            callback.onSuccess(Double.valueOf(size));
        }
    }

    public void clearCache(IWxCallback callback) {
        delete(dir());
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private static long size(File f) {
        if (f == null || !f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long total = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                total += size(c);
            }
        }
        return total;
    }

    private static void delete(File f) {
        if (f == null || !f.exists()) {
            return;
        }
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
