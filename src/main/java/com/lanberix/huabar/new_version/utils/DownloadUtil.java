/*
 * Downloads remote files over OkHttp into local directories. Two album shortcuts name a
 * timestamped PNG under the storage root's DCIM/Camera folder. downloadFile makes the target
 * directory, then enqueues the request with a FileDownloadCallback carrying the caller's
 * ResultCallback, directory, name and value. downloadFileWithListener reports through
 * OnDownloadListener via DownloadCallback2 instead. A lazily made shared instance also holds the
 * system DownloadManager, and the static download entry passes its arguments to a
 * CallbackRunnable.
 */
package com.lanberix.huabar.new_version.utils;

import android.app.DownloadManager;
import android.content.Context;

import app.util.AppUtils;
import app.util.CallbackRunnable;
import app.util.DownloadCallback2;
import app.util.FileDownloadCallback;
import app.util.SaveCommissionCallback;
import app.util.SaveWorkCallback;
import app.util.UiUtils;
import app.util2.StringUtil;
import app.util2.TempFileManager;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

public class DownloadUtil {

    public static DownloadUtil instance;
    public DownloadManager downloadManager;

    public DownloadUtil() {
        downloadManager = (DownloadManager) UiUtils.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static DownloadUtil getInstance() {
        if (instance == null)
            instance = new DownloadUtil();
        return instance;
    }

    public static void download(ResultCallback callback, Object value, String url) {
        downloadInBackground(callback, value, url);
    }

    public static void downloadInBackground(ResultCallback callback, Object value, String url) {
        // Hands callback, value and url to a CallbackRunnable that UiUtils.runOnMainThread runs.
        UiUtils.runOnMainThread(new CallbackRunnable(callback, value, url));
    }

    /**
     * 保存图片至相册
     */
    public void saveImageToAlbum(final String url) {
        // The timestamp keeps names apart: at millis 12345 the file is Download12345.png.
        String targetFileName = "Download".concat(String.valueOf(System.currentTimeMillis())).concat(".png");
        String saveRoot = AppUtils.getStorageRoot();
        // With no storage root there is no download and no callback; only the toast shows.
        if (saveRoot == null) {
            UiUtils.showToast("未找到存储路径!");
            return;
        }
        String targetFilePath = saveRoot.concat("/DCIM/Camera/");
        // The callback is tied to this instance, while the download runs on the shared one from
        // getInstance.
        final ResultCallback callback = new SaveWorkCallback(this);
        UiUtils.showToast("开始下载,可稍后进入相册查看!");
        DownloadUtil.getInstance().downloadFile(callback, "", url, targetFilePath, targetFileName);
    }

    /**
     * 保存约稿至相册
     */
    public void saveContractToAlbum(final String url) {
        // Same flow as saveImageToAlbum, with a different name prefix and a
        // SaveCommissionCallback.
        String targetFileName = "约稿_Download".concat(String.valueOf(System.currentTimeMillis())).concat(".png");
        String saveRoot = AppUtils.getStorageRoot();
        if (saveRoot == null) {
            UiUtils.showToast("未找到存储路径!");
            return;
        }
        String targetFilePath = saveRoot.concat("/DCIM/Camera/");
        final ResultCallback callback = new SaveCommissionCallback(this);
        UiUtils.showToast("开始下载,可稍后进入相册查看!");
        DownloadUtil.getInstance().downloadFile(callback, "", url, targetFilePath, targetFileName);
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess();

        /**
         * @param progress 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }

    public void downloadFileWithListener(String fileUrl, final String destFileDir, final OnDownloadListener listener) {
        // A blank address returns silently; the listener gets no failure call.
        if (StringUtil.isBlank(fileUrl)) {
            return;
        }
        Request request = new Request.Builder().url(fileUrl).build();

        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new DownloadCallback2(this, listener, destFileDir));
    }

    /**
     * Downloads url into fileDir/fileName (see downloadFile).
     */
    public void download(ResultCallback callback, Object value, String url, String fileDir, String fileName) {
        downloadFile(callback, value, url, fileDir, fileName);
    }

    /**
     * Saves the image at url to the album (see saveImageToAlbum).
     */
    public void download(String url) {
        saveImageToAlbum(url);
    }

    public void downloadFile(ResultCallback callback, Object value, String saveRoot, String fileDir, String fileName) {
        // saveRoot is the address requested. A blank one returns before any directory is made, and
        // the callback is never called.
        if(StringUtil.isBlank(saveRoot))
            return;
        // fileDir is made before the request is enqueued when it is missing; the files already
        // in it (other brushes, the album's pictures) stay.
        TempFileManager.getInstance().createDir(fileDir);
        Request request = new Request.Builder().url(saveRoot).build();

        // Each call builds its own OkHttpClient; enqueue returns at once and FileDownloadCallback
        // receives the result.
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new FileDownloadCallback(this, callback, fileDir, fileName, value));
    }
}
