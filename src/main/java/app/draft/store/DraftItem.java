/*
 * Abstract base for a per-account draft item that a subclass fills in through execute. load takes
 * a scope, marks the item loading and copies the scope's name and storage type before handing
 * control to execute. The subclass reports back through release, which passes the item to the
 * registered callback and then clears it. state tracks progress across threads. The remaining
 * helpers build the .st, .du, .layer and .info names and paths that go with a draft, and read the
 * draft image's size to get an aspect ratio.
 */
package app.draft.store;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.file.FileUtils;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;
import com.lanberix.openglnew.draft.model.DraftTable;

/**
 * 草稿数据项
 */

public abstract class DraftItem {
    /**
     * Log tag taken from DraftStore's simple name, not from this class.
     */
    public static final String TAG = DraftStore.class.getSimpleName();
    /**
     * 名称
     */
    public String draftName;
    /**
     * Derived from draftName in load via AppHelper.getNameBeforeAt.
     */
    public String convertedName;
    /**
     * 根目录
     */
    public String baseDir;
    /**
     * 类型
     */
    public int type = 6;

    /**
     * 是否加载完成
     */
    public boolean loaded = false;
    // -1 未执行, 0 执行中, 1 成功, -2 失败
    public volatile int state = -1;
    /**
     * release hands this item to the callback and then nulls the field, so a second release passes
     * null to FileUtils.notifyResult.
     */
    public IFileOperateCallback<DraftItem> callback;

    /**
     * A null scope marks the item failed and releases it at once, and execute is never called.
     * Otherwise state becomes loading and loaded is cleared before the fields are refilled, so
     * execute runs with the new name and type and a reset flag.
     */
    public final void load(DraftRepository.DraftScope scope) {
        if (scope == null) {
            markFailed();
            release();
            return;
        }
        markLoading();
        loaded = false;
        draftName = scope.getJid();
        convertedName = AppHelper.getNameBeforeAt(draftName);
        type = scope.getStorageType();
        execute();
    }

    /**
     * 开始执行
     */
    public abstract void execute();

    /**
     * Sets bare companion names, not joined with baseDir; e.g. draft name "a1" gives du "a1.du",
     * static "a1.st", layer "a1.layer", info "a1.info". An empty draft name gives empty strings.
     */
    public void fillUris(DraftTable table) {
        if (table == null) {
            return;
        }

        String draftName = table.getDraftName();
        table.setDuUri(toDuPath(draftName));
        table.setStaticUri(toStatePath(draftName));
        table.setLayerUri(toLayerPath(draftName));

        //图片路径
        String imageUri = table.getImageUri();
        // An image URI that AppUtils.containsHttpUrl accepts is kept; any other is replaced by the
        // draft name itself.
        if (!AppUtils.containsHttpUrl(imageUri)) {
            table.setImageUri(draftName);
        }

        //info文件路径
        table.setInfoUri(toInfoName(draftName));
    }

    public void markFailed() {
        state = -2;
    }

    public void markLoading() {
        state = 0;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isPending() {
        return state == -1;
    }

    public boolean isSucceeded() {
        return state == 1;
    }

    public void markSucceeded() {
        state = 1;
    }

    public void reset() {
        state = -1;
    }

    public void release() {
        FileUtils.notifyResult(callback, this);
        callback = null;
    }

    public void setCallback(IFileOperateCallback<DraftItem> callback) {
        this.callback = callback;
    }

    /**
     * 拼接根路径
     *
     * @param name 文件名
     * @return 拼接后的路径
     */
    public String joinWithBase(String name) {
        // Either part empty gives "" instead of a half path. No separator is inserted, so baseDir
        // is a plain prefix; e.g. "/d/" and "x" give "/d/x".
        if (TextUtils.isEmpty(baseDir) || TextUtils.isEmpty(name)) {
            return "";
        }

        return concatNonEmpty(baseDir, name);
    }

    /**
     * 拼接st路径
     */
    public String joinStatePath(String name) {
        if (TextUtils.isEmpty(baseDir) || TextUtils.isEmpty(name)) {
            return "";
        }

        // Same rule with a suffix; e.g. "/d/" and "x" give "/d/x.st".
        return concatNonEmpty(baseDir, name, ".st");
    }

    /**
     * 拼接du路径
     */
    public String joinDuPath(String name) {
        if (TextUtils.isEmpty(baseDir) || TextUtils.isEmpty(name)) {
            return "";
        }

        return concatNonEmpty(baseDir, name, ".du");
    }

    /**
     * 拼接layer路径
     */
    public String joinLayerPath(String name) {
        if (TextUtils.isEmpty(baseDir) || TextUtils.isEmpty(name)) {
            return "";
        }

        return concatNonEmpty(baseDir, name, ".layer");
    }

    /**
     * 文件名拼接基本路径
     *
     * @param name 文件名
     * @return 完整路径
     */
    public String joinInfoPath(String name) {
        if (TextUtils.isEmpty(baseDir) || TextUtils.isEmpty(name)) {
            return "";
        }

        return concatNonEmpty(baseDir, name, ".info");
    }

    /**
     * 字符串后拼接字符串
     */
    public String concatNonEmpty(CharSequence... text) {
        // Null or empty pieces are skipped rather than appended as "null"; e.g. ("a", null, ".st")
        // gives "a.st".
        if (text == null || text.length == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (CharSequence content : text) {
            if (!TextUtils.isEmpty(content)) {
                builder.append(content);
            }
        }

        return builder.toString();
    }

    /**
     * file name to st name
     */
    public String toStatePath(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return concatNonEmpty(name, ".st");
    }

    /**
     * file name to du name
     */
    public String toDuPath(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return concatNonEmpty(name, ".du");
    }

    /**
     * file name to layer name
     */
    public String toLayerPath(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return concatNonEmpty(name, ".layer");
    }

    /**
     * file name to info name
     */
    public String toInfoName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return concatNonEmpty(name, ".info");
    }

    /**
     * remove suffix
     *
     * @param pathName file name with suffix
     * @param suffix   suffix needs to be removed
     * @return file name without suffix
     */
    public String removeSuffix(String pathName, String suffix) {
        // Returns "" when either argument is empty, but the name unchanged when it lacks the
        // suffix; e.g. ("a.du", ".du") gives "a" and ("a.st", ".du") gives "a.st".
        if (TextUtils.isEmpty(pathName) || TextUtils.isEmpty(suffix)) {
            return "";
        }

        if (!pathName.endsWith(suffix)) {
            return pathName;
        }

        return pathName.substring(0, pathName.length() - suffix.length());
    }

    /**
     * 加载画布比例
     */
    public void loadAspectRatio(DraftTable draftTable) {
        if (draftTable == null) {
            return;
        }

        //获取画布比例
        String path = joinWithBase(draftTable.getDraftName());
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (!FileUtils.existsPath(path)) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile fills only outWidth and outHeight and allocates no
        // pixels.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);

        int width = options.outWidth;
        int height = options.outHeight;

        // A zero or unknown (-1) width or height would give a wrong ratio or divide by zero, so it is skipped.
        if (width <= 0 || height <= 0) {
            return;
        }
        // The 1.0f forces float division, e.g. 1080 by 1920 gives 0.5625 rather than an integer 0.
        float ratio = width * 1.0f / height;
        draftTable.setAspectRatio(ratio);
    }

    public String getBaseDir() {
        return baseDir;
    }

    /**
     * The draft being saved into this store; set before its files are written.
     */
    public DraftTable currentDraft;

    public void setCurrentDraft(DraftTable table) {
        this.currentDraft = table;
    }

    /**
     * Counter added to the clock by nextIdentity; it is only changed inside that synchronized
     * method.
     */
    public int identitySeq;

    /**
     * A stamp for a new identity: the current time, moved on by one each call so two saves in
     * the same millisecond differ.
     */
    public synchronized long nextIdentity() {
        // Clock values do not decrease while the counter rises by one each call, so successive
        // stamps strictly increase; e.g. two calls at 1000 ms with the counter going to 4 then 5
        // give 1004 and 1005.
        return System.currentTimeMillis() + (++identitySeq);
    }
}
