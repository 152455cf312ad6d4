/*
 * Builds the app's storage directory paths under AppUtils.getStorageRoot() and creates each
 * directory when its path is built. Per-user paths live under /.hbfolder/<user>/, with the user
 * taken from sanitizeUser. Each per-user getter keeps its last path in a field and rebuilds it
 * only when that path does not contain the current user's folder, so one shared instance follows
 * user switches. The camera, sysfile, avatar, material shape and draft cb paths are cached once,
 * while getBrushDir rebuilds on each call. getNativeNoteDir and getBackupDir pick among the
 * per-user getters by canvas type.
 */
package app.draft.store;

import android.text.TextUtils;

import app.file.FileUtils;
import app.util.AppUtils;
import app.util2.AppHelper;

public class DraftPaths {
    /**
     * Each field holds the last path its getter built and is null until then; per-user fields are
     * replaced when the requested user differs.
     */
    public String cameraPath;
    public String cachePath;
    public String cbDraftPath;
    public String uploadPath;
    public String downloadPath;
    public String nativeNotePath;
    public String nativeNoteGlPath;
    public String nativeNoteNewGlPath;
    public String glBackupPath;
    public String normalBackupPath;
    public String xuanzhuBackupPath;
    public String playCachePath;
    public String sysFilePath;
    public String avatarPath;
    public String materialShapePath;

    public DraftPaths() {
    }

    /**
     * Returns the instance held by InstanceHolder, which the JVM initialises on first access, so
     * the instance is created on the first call.
     */
    public static DraftPaths getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public static final DraftPaths instance = new DraftPaths();
    }

    /**
     * Built once from the storage root and returned from the field afterwards.
     */
    public String getCameraPath() {
        if (TextUtils.isEmpty(cameraPath)) {
            cameraPath = AppUtils.getStorageRoot().concat("/DCIM/Camera/");
            FileUtils.createDirIfNotExists(cameraPath);
        }

        return cameraPath;
    }

    /**
     * Equals to {@code .hbfolder/${jid}/cache/}
     */
    public String getCachePath(String jid) {
        // Unlike the upload and download getters there is no empty-jid check here; sanitizeUser
        // turns a null or empty jid into the tempUser folder.
        String user = sanitizeUser(jid);

        // Rebuilt when the cached path does not contain the sanitized user's folder, for example after
        // switching users. For user "alice" the path becomes root + "/.hbfolder/alice/cache/".
        if (TextUtils.isEmpty(cachePath) || !cachePath.contains("/.hbfolder/" + user + "/")) {
            // Reached for user ab even when a path for user abc is cached, because the check
            // includes the trailing slash and abc's path lacks /.hbfolder/ab/.
            String path = new StringBuilder(AppUtils.getStorageRoot())
                    .append("/.hbfolder/${jid}/cache/".replace("${jid}", user))
                    .toString();

            cachePath = path;
            // The field is assigned before the directory is created, so the path stays cached
            // whatever createDirIfNotExists does.
            FileUtils.createDirIfNotExists(path);
        }

        return cachePath;
    }

    /**
     * Equals to {@code .hbfolder/${jid}/upload/}
     */
    public String getUploadPath(String jid) {
        // An empty jid yields null here rather than the tempUser folder, and the cached uploadPath
        // is left as it was.
        if (TextUtils.isEmpty(jid)) {
            return null;
        }

        String user = sanitizeUser(jid);

        // Because of the guard above, this rebuild check only ever sees a non-empty jid.
        if (TextUtils.isEmpty(uploadPath) || !uploadPath.contains("/.hbfolder/" + user + "/")) {
            String path = new StringBuilder(AppUtils.getStorageRoot())
                    .append("/.hbfolder/${jid}/upload/".replace("${jid}", user))
                    .toString();

            uploadPath = path;
            FileUtils.createDirIfNotExists(path);
        }

        return uploadPath;
    }

    /**
     * Equals to {@code .hbfolder/${jid}/download/}
     */
    public String getDownloadPath(String jid) {
        // Gives the same null result for an empty jid as getUploadPath; downloadDrafts treats that
        // null as a reason to finish without downloading.
        if (TextUtils.isEmpty(jid)) {
            return null;
        }

        String user = sanitizeUser(jid);

        if (TextUtils.isEmpty(downloadPath) || !downloadPath.contains("/.hbfolder/" + user + "/")) {
            String path = new StringBuilder(AppUtils.getStorageRoot())
                    .append("/.hbfolder/${jid}/download/".replace("${jid}", user))
                    .toString();

            downloadPath = path;
            FileUtils.createDirIfNotExists(path);
        }

        return downloadPath;
    }

    /**
     * Native note directory for the canvas type: 4 nativenote, 5 nativenotegl, any other nativenotenewgl.
     */
    public String getNativeNoteDir(int type, String jid) {
        // Each branch goes through its own caching getter, so the chosen directory is created when
        // its path is rebuilt; type 6, for example, lands in nativenotenewgl.
        if (type == 4) {
            return getNativeNotePath(jid);
        } else if (type == 5) {
            return getNativeNoteGlPath(jid);
        } else {
            return getNativeNoteNewGlPath(jid);
        }
    }

    /**
     * Equals to {@code .hbfolder/${jid}/nativenote/}
     */
    public String getNativeNotePath(String jid) {
        String user = sanitizeUser(jid);

        if (TextUtils.isEmpty(nativeNotePath) || !nativeNotePath.contains("/.hbfolder/" + user + "/")) {
            String path = new StringBuilder(AppUtils.getStorageRoot())
                    .append("/.hbfolder/${jid}/nativenote/".replace("${jid}", user))
                    .toString();

            nativeNotePath = path;
            FileUtils.createDirIfNotExists(path);
        }

        return nativeNotePath;
    }

    /**
     * Equals to {@code .hbfolder/${jid}/nativenotegl/}
     */
    public String getNativeNoteGlPath(String jid) {
        String user = sanitizeUser(jid);

        // Fields are checked one by one, so after a user switch only the getters actually called
        // rebuild their paths; the others keep the previous user's path until requested.
        if (TextUtils.isEmpty(nativeNoteGlPath) || !nativeNoteGlPath.contains("/.hbfolder/" + user + "/")) {
            String path = new StringBuilder(AppUtils.getStorageRoot())
                    .append("/.hbfolder/${jid}/nativenotegl/".replace("${jid}", user))
                    .toString();

            nativeNoteGlPath = path;
            FileUtils.createDirIfNotExists(path);
        }

        return nativeNoteGlPath;
    }

    /**
     * Equals to {@code .hbfolder/${jid}/nativenotenewgl/}
     */
    public String getNativeNoteNewGlPath(String jid) {
        String user = sanitizeUser(jid);
        if (TextUtils.isEmpty(nativeNoteNewGlPath) || !nativeNoteNewGlPath.contains("/.hbfolder/" + user + "/")) {
            String path = new StringBuilder(AppUtils.getStorageRoot())
                    .append("/.hbfolder/${jid}/nativenotenewgl/".replace("${jid}", user))
                    .toString();

            nativeNoteNewGlPath = path;
            FileUtils.createDirIfNotExists(path);
        }

        return nativeNoteNewGlPath;
    }

    /**
     * Equals to {@code .hbfolder/${jid}/gl_backup/}
     */
    public String getGlBackupPath(String jid) {
        String user = sanitizeUser(jid);

        if (TextUtils.isEmpty(glBackupPath) || !glBackupPath.contains("/.hbfolder/" + user + "/")) {
            String path = new StringBuilder(AppUtils.getStorageRoot())
                    .append("/.hbfolder/${jid}/gl_backup/".replace("${jid}", user))
                    .toString();

            glBackupPath = path;
            FileUtils.createDirIfNotExists(path);
        }

        return glBackupPath;
    }

    /**
     * Equals to {@code .hbfolder/${jid}/normal_backup/}
     */
    public String getNormalBackupPath(String jid) {
        String user = sanitizeUser(jid);

        if (TextUtils.isEmpty(normalBackupPath) || !normalBackupPath.contains("/.hbfolder/" + user + "/")) {
            String path = new StringBuilder(AppUtils.getStorageRoot())
                    .append("/.hbfolder/${jid}/normal_backup/".replace("${jid}", user))
                    .toString();

            normalBackupPath = path;
            FileUtils.createDirIfNotExists(path);
        }

        return normalBackupPath;
    }

    /**
     * Equals to {@code .hbfolder/${jid}/xuanzhu_backup/}
     */
    public String getXuanzhuBackupPath(String jid) {
        String user = sanitizeUser(jid);

        if (TextUtils.isEmpty(xuanzhuBackupPath) || !xuanzhuBackupPath.contains("/.hbfolder/" + user + "/")) {
            String path = new StringBuilder(AppUtils.getStorageRoot())
                    .append("/.hbfolder/${jid}/xuanzhu_backup/".replace("${jid}", user))
                    .toString();

            xuanzhuBackupPath = path;
            FileUtils.createDirIfNotExists(path);
        }

        return xuanzhuBackupPath;
    }

    /**
     * Backup directory for the canvas type: 4 normal_backup, 5 gl_backup, any other xuanzhu_backup.
     */
    public String getBackupDir(int canvasType, String jid) {
        // Canvas type 6, like every value other than 4 and 5, resolves to the xuanzhu_backup
        // folder.
        if (canvasType == 4) {
            return getNormalBackupPath(jid);
        } else if (canvasType == 5) {
            return getGlBackupPath(jid);
        } else {
            return getXuanzhuBackupPath(jid);
        }
    }

    /**
     * Equals to {@code .hbfolder/${jid}/playCache/}
     */
    public String getPlayCachePath(String jid) {
        String user = sanitizeUser(jid);

        if (TextUtils.isEmpty(playCachePath) || !playCachePath.contains("/.hbfolder/" + user + "/")) {
            String path = new StringBuilder(AppUtils.getStorageRoot())
                    .append("/.hbfolder/${jid}/playCache/".replace("${jid}", user))
                    .toString();

            playCachePath = path;
            FileUtils.createDirIfNotExists(path);
        }

        return playCachePath;
    }

    /**
     * Equals to {@code .hbfolder/sysfile/}
     */
    public String getSysFilePath() {
        // Shared by all users: built once and not checked against any user afterwards.
        if (TextUtils.isEmpty(sysFilePath)) {
            sysFilePath = AppUtils.getStorageRoot().concat("/.hbfolder/sysfile/");
            FileUtils.createDirIfNotExists(sysFilePath);
        }

        return sysFilePath;
    }

    /**
     * Equals to {@code .hbfolder/common/.hbavatar/}
     */
    public String getAvatarPath() {
        if (TextUtils.isEmpty(avatarPath)) {
            avatarPath = AppUtils.getStorageRoot().concat("/.hbfolder/common/.hbavatar/");
            FileUtils.createDirIfNotExists(avatarPath);
        }

        return avatarPath;
    }

    /**
     * Equals to {@code .hbfolder/common/materialShape/}
     */
    public String getMaterialShapePath() {
        if (TextUtils.isEmpty(materialShapePath)) {
            materialShapePath = AppUtils.getStorageRoot().concat("/.hbfolder/common/materialShape/");
            FileUtils.createDirIfNotExists(materialShapePath);
        }

        return materialShapePath;
    }

    /**
     * Equals to {@code .hbfolder/brush/}
     */
    public String getBrushDir() {
        // Not cached: the path is rebuilt and directory creation is attempted on every call.
        String path = AppUtils.getStorageRoot().concat("/.hbfolder/brush/");
        FileUtils.createDirIfNotExists(path);
        return path;
    }

    /**
     * The draft's custom brush folder (see getDraftCbPath), cleared before a player loads a note.
     */
    public String getPath() {
        return getDraftCbPath();
    }

    /**
     * Equals to {@code .hbfolder/common/.hbdraftcb/}
     */
    public String getDraftCbPath() {
        // Cached like the other shared paths; getPath returns this same value.
        if (TextUtils.isEmpty(cbDraftPath)) {
            cbDraftPath = AppUtils.getStorageRoot().concat("/.hbfolder/common/.hbdraftcb/");
            FileUtils.createDirIfNotExists(cbDraftPath);
        }

        return cbDraftPath;
    }

    /**
     * Reduces a non-empty jid with AppHelper.getNameBeforeAt, then substitutes tempUser if the jid
     * was null or empty or reduced to empty. This gives every per-user path a non-empty folder
     * name.
     */
    public final String sanitizeUser(String jid) {
        if (!TextUtils.isEmpty(jid)) {
            jid = AppHelper.getNameBeforeAt(jid);
        }

        if (TextUtils.isEmpty(jid)) {
            jid = "tempUser";
        }

        return jid;
    }
}
