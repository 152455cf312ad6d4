/*
 * Clears app caches when run: the audio and apk folders under the storage root, the user's draft
 * cache, download, upload and play cache directories, expired splash files and old crown files.
 * The static running flag stops two runs from overlapping; a run that finds it set returns at
 * once.
 */
package app.storage;

import app.file.FileUtils;
import app.crown.grid.CrownManager;
import app.draft.store.DraftPaths;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;

import java.io.File;

public class CacheCleaner implements Runnable {
    public static volatile boolean running = false;

    @Override
    public void run() {
        // Checking and setting the flag under the class lock makes the test-and-set atomic, so two
        // threads cannot both pass it.
        synchronized (CacheCleaner.class) {
            if (running) {//已经在运行中直接返回
                return;
            }
            running = true;
        }
        // Failures inside clean are swallowed and the finally block always clears the flag, so a
        // failed run does not block later ones.
        try {
            clean();
        } catch (Exception e) {
            // 清理失败时忽略
        } finally {
            running = false;
        }
    }

    public final void clean() {
        long oldDeleteDate = HuabaApplication.mSettings.getLong("delete_date", 0L);
        long currentTime = System.currentTimeMillis();
        // The background task starts only when isDayGap reports a gap between the stored
        // delete_date and now; the stored date is not updated here.
        if (AppHelper.isDayGap(oldDeleteDate, currentTime)) {
            AppHelper.startBackgroundTask();
        }

        String sdCard = AppUtils.getStorageRoot();

        File audioPath = new File(sdCard, "/huaba/common/audio");
        File apkPath = new File(sdCard, "/huaba/common/apk/");

        AppHelper.deleteDirectory(audioPath);

        AppHelper.deleteFilesInDir(apkPath);

        String user = AppHelper.getUserDirectory();

        FileUtils.deleteDirectory(DraftPaths.getInstance().getCachePath(user));

        FileUtils.deleteDirectory(DraftPaths.getInstance().getDownloadPath(user));

        FileUtils.deleteDirectory(DraftPaths.getInstance().getUploadPath(user));

        FileUtils.deleteDirectory(DraftPaths.getInstance().getPlayCachePath(user));

        String splashPath = sdCard.concat("/huaba/common/splash/");
        FileUtils.clearExpiredFiles(splashPath, 432000000L);

        CrownManager.getInstance().cleanOldFiles();
    }
}
