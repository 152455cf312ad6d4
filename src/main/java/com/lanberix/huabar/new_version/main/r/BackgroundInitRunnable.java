/*
 * Runs storage cleanup off the main flow. It deletes old files when PGUtil.compareDate approves
 * the saved delete date, clears the cached audio and apk folders, removes splash images older than
 * five days, and clears the JinLiManager cache. A static flag makes any run that starts while
 * another is in progress return at once.
 */
package com.lanberix.huabar.new_version.main.r;

import android.os.Environment;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.new_version.events.jinli.JinLiManager;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.utils.PGUtil;

import java.io.File;

public class BackgroundInitRunnable implements Runnable {

    /**
     * Static, so the flag is shared by every instance; volatile, so each thread sees the latest
     * write.
     */
    private volatile static boolean isRunning = false;

    @Override
    public void run() {
        if (isRunning) {
            return;
        }

        isRunning = true;

        try {
            job();
        } catch (Exception e) { // 防止崩溃
        } finally {
            // This is reset in finally, so an exception inside job cannot leave the flag set and
            // block every later run.
            isRunning = false;
        }
    }

    private void job() {
        // Defaults to 0 when delete_date was never saved.
        long last = HuabaApplication.mSettings.getLong("delete_date", 0L);
        if (PGUtil.compareDate(last, System.currentTimeMillis())) {
            PGUtil.startToDeleteOldFile();
        }

        // 清除缓存
        File dir = new File(Environment.getExternalStorageDirectory(), "/huaba/common/audio");
        File apk = new File(Environment.getExternalStorageDirectory(), "/huaba/common/apk/");
        PGUtil.deleteFolder(dir);
        PGUtil.deleteFileInFolder(apk);

        // 清除已无效的splash广告
        File splashFile = new File(CommonUtil.getWritableSdPath().concat("/huaba/common/splash/"));
        if (splashFile.exists()) {
            File[] splashImgArray = splashFile.listFiles();
            if (splashImgArray != null && splashImgArray.length > 0) {
                for (int i = 0; i < splashImgArray.length; i++) {
                    // 删除大于5天的
                    if (CommonUtil.isFileExpired(splashImgArray[i], 5 * 24 * 60 * 60 * 1000)) {
                        splashImgArray[i].delete();
                    }
                }
            }
        }

        JinLiManager.get().clearCache();

        isRunning = false;
    }
}
