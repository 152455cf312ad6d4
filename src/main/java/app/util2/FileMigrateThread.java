/*
 * Moves one user's data from the hualiao folder into huaba/user/<userId> on a background thread.
 * The talkfiles and nativenote directories go to migrateUserFiles, and face.png and server.png are
 * copied as .har files. A blank disk path does nothing.
 */
package app.util2;

import app.brush.BitmapCache;

import java.io.File;

public final class FileMigrateThread extends Thread {
    public final String userId;
    public FileMigrateThread(String userId) {
        this.userId = userId;
    }
    @Override
    public void run() {
        String diskPath = BitmapCache.getInstance().getDiskPath();
        if (!AppHelper.isBlank(diskPath)) {
            AppHelper.migrateUserFiles(diskPath, "/talkfiles", this.userId);
            AppHelper.migrateUserFiles(diskPath, "/nativenote", this.userId);
            AppHelper.copyFile(new File(diskPath + "/hualiao/face.png"), new File(diskPath + "/huaba/user/" + this.userId + "/face.har"), true);
            AppHelper.copyFile(new File(diskPath + "/hualiao/server.png"), new File(diskPath + "/huaba/user/" + this.userId + "/server.har"), true);
            // The hualiao folder is deleted last, because the two copies above read their sources
            // from it.
            AppHelper.deleteDirectory(new File(diskPath + "/hualiao"));
        }
    }
}
