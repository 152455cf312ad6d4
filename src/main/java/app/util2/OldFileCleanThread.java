/*
 * Clears cached files under the app's disk path on a background thread. Five common cache folders
 * and the external cache directory go through clearFileCache with one shared timestamp. The user
 * folder goes through clearFiles instead. The timestamp is then stored as delete_date.
 */
package app.util2;

import android.util.Log;

import app.brush.BitmapCache;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.pulltorefresh.base.BaseApplication;

import java.io.File;

public final class OldFileCleanThread extends Thread {
    @Override
    public void run() {
        Log.i("PGUtil", "------start to delete old file-------");
        String diskPath = BitmapCache.getInstance().getDiskPath();
        if (!AppHelper.isBlank(diskPath)) {
            // One timestamp is taken up front, so every folder is judged against the same moment
            // and the stored delete_date matches it.
            long now = System.currentTimeMillis();
            AppHelper.clearFileCache(new File(diskPath + "/huaba/common/fileface/"), now);
            AppHelper.clearFileCache(new File(diskPath + "/huaba/common/note/"), now);
            AppHelper.clearFileCache(new File(diskPath + "/huaba/common/screen/"), now);
            AppHelper.clearFileCache(new File(diskPath + "/huaba/common/camera/"), now);
            AppHelper.clearFileCache(new File(diskPath + "/huaba/common/crash/"), now);
            AppHelper.clearFiles(new File(diskPath + "/huaba/user/"));
            File externalCacheDir = BaseApplication.getNewsApplicationContext().getExternalCacheDir();
            // getExternalCacheDir returns null when shared storage is unavailable, hence the null
            // check.
            if (externalCacheDir != null && externalCacheDir.exists()) {
                AppHelper.clearFileCache(externalCacheDir, now);
            }
            // commit writes synchronously, and this code runs off the main thread. A blank disk
            // path leaves delete_date unchanged.
            HuabaApplication.mSettings.edit().putLong("delete_date", now).commit();
        }
    }
}
