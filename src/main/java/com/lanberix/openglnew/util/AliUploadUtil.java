/*
 * Wraps an OSS client to upload local files and images to a fixed bucket and to download objects
 * from it, reporting results through AliUploadCallback. Each upload builds an object key from a
 * hash of the user directory, the file name and the current time. It then attaches a progress
 * callback and hands the put to the client asynchronously, with a result callback that receives
 * this instance. The client is not created here: setOssClient must store it before any upload or
 * download method runs, since each of them calls it directly. uploadInBackground instead starts a
 * separate thread, given this instance and the upload arguments.
 */
package com.lanberix.openglnew.util;

import android.os.Handler;
import android.util.Log;

import app.crashlog.DownloadProgressLogger;
import app.crashlog.FileHelper;
import app.crashlog.GiftRequest;
import app.crashlog.ImageSaveUploadCallback;
import app.crashlog.ImageUploadCallback;
import app.crashlog.NoopPutProgressCallback;
import app.crashlog.ObjectUploadCallback;
import app.crashlog.PutProgressLogger;
import app.crashlog.StsTokenUploadThread;
import app.crashlog.UploadMessageHandler;
import app.crashlog.UploadProgressLogger;
import app.util2.AppHelper;
import app.util2.Md5Util;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.File;

public class AliUploadUtil {

    public String serverUrl = com.lanberix.huabar.http.ServerAddress.map("https://api.example:8008/RegisterDemo1/servlet/BaseAbility?type=alioss_bucket");
    public OSS ossClient;
    public String cacheDir = null;
    public AliUploadCallback callback;

    /**
     * Builds the cache directory for gzip output under the FileHelper root path and creates it
     * when absent; the result of mkdirs is not checked.
     */
    public AliUploadUtil(AliUploadCallback callback) {
        this.callback = callback;
        cacheDir = FileHelper.getInstance().getRootPath() + "/huaba/common"
                + "/" + ".hbfile/";
        File cacheFile = new File(cacheDir);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
    }

    /**
     * Field initializers run before the constructor body, so this handler is created while
     * callback is still null.
     */
    public Handler handler = new UploadMessageHandler(this);

    // Static accessors used by the upload callbacks and the upload thread.
    public static OSS setOssClient(AliUploadUtil util, OSS ossClient) {
        // Stores the client that every upload and download method calls, and returns the same
        // reference.
        util.ossClient = ossClient;
        return ossClient;
    }

    public static AliUploadCallback getCallback(AliUploadUtil util) {
        return util.callback;
    }

    public static Handler getHandler(AliUploadUtil util) {
        return util.handler;
    }

    public static void startFileUpload(AliUploadUtil util, String filepath, String filename,
                                       String fileHashid, boolean compress) {
        util.uploadFileToAli(filepath, filename, fileHashid, compress);
    }

    public static void startImageUpload(AliUploadUtil util, String imageFilePath, String filename,
                                        String filepath, boolean compress) {
        util.uploadImageToAli(imageFilePath, filename, filepath, compress);
    }

    public static void startDownload(AliUploadUtil util, String filename) {
        util.downloadFileFromAli(filename);
    }

    public static void startImageOnlyUpload(AliUploadUtil util, String imageFilePath, String filename) {
        util.uploadImageOnly(imageFilePath, filename);
    }

    /**
     * Uploads the image unchanged under a new .png key with a no-op progress callback; unlike
     * uploadImageToAli, only the key goes to the result callback, with no path, name or compress
     * flag.
     */
    public final void uploadImageOnly(String imageFilePath, String filename) {
        Log.i("xcf", "----uploadImageOnly----imageFilePath:" + imageFilePath
                + ",filename:" + filename);
        String name2username = AppHelper.getUserDirectory();

        // Key input is user directory + file name + current milliseconds, so calls for the same
        // file name in different milliseconds hash different input.
        String chars2name = Md5Util.md5(name2username + filename
                + System.currentTimeMillis());
        String aliobjectname2save = chars2name + ".png";
        PutObjectRequest put2ali = new PutObjectRequest("haowanlab",
                aliobjectname2save, imageFilePath);
        put2ali.setProgressCallback(new NoopPutProgressCallback(this));
        ossClient.asyncPutObject(put2ali, new ObjectUploadCallback(this,
                aliobjectname2save));
    }

    /**
     * Starts a new thread on each call with the upload type and arguments; nothing here waits for
     * it or keeps a reference to it.
     */
    public final void uploadInBackground(String filepath, String filename, int type,
                                    String fileHashid, boolean compress) {
        new StsTokenUploadThread(this, type, filepath, filename, fileHashid,
                compress).start();
    }

    public void uploadData(String filename, String fileHashid) {
        // Passes an empty local path, type 2 and compression on; StsTokenUploadThread decides what
        // these mean.
        uploadInBackground("", filename, 2, fileHashid, true);
    }

    /**
     * Uploads the image under a new .png key with a logging progress callback, and passes the key
     * plus filepath, filename and compress on to ImageSaveUploadCallback.
     */
    public final void uploadImageToAli(String imageFilePath, String filename,
                                  String filepath, boolean compress) {
        Log.i("xcf", "----uploadImageToAli----imageFilePath:"
                + imageFilePath + ",filename:" + filename + ",filepath:"
                + filepath);
        String name2username = AppHelper.getUserDirectory();
        String chars2name = Md5Util.md5(name2username + filename
                + System.currentTimeMillis());
        String aliobjectname2save = chars2name + ".png";
        PutObjectRequest put2ali = new PutObjectRequest("haowanlab",
                aliobjectname2save, imageFilePath);
        put2ali.setProgressCallback(new PutProgressLogger(this));
        ossClient.asyncPutObject(put2ali, new ImageSaveUploadCallback(this,
                aliobjectname2save, filepath, filename, compress));
    }

    public final void uploadFileToAli(String filepath, String filename,
                                 String fileHashid, boolean compress) {
        Log.i("xcf", "----uploadFileToAli----filePath:" + filepath
                + ",filename:" + filename + ",imageUrl:" + fileHashid);
        String fileToUpload = filepath;
        String compressFilepath = cacheDir + filename;
        // With compress set, the file is gzipped to cacheDir + filename and that copy is uploaded;
        // for example, filename "a.txt" is written to <root>/huaba/common/.hbfile/a.txt with no
        // added suffix.
        if (compress) {
            // A failed gzip calls uploadContentFailed, when a callback is set, and returns before
            // any request is built.
            if (!FileHelper.getInstance().gzipFile(filepath, compressFilepath)) {
                if (callback != null)
                    callback.uploadContentFailed();
                return;
            }
            fileToUpload = compressFilepath;
        }
        String name2username = AppHelper.getUserDirectory();
        String chars2name = Md5Util.md5(name2username + filename
                + System.currentTimeMillis());
        // Data uploads get a .data key, and fileHashid travels to the result callback alongside
        // the key.
        String aliobjectname2save = chars2name + ".data";
        PutObjectRequest put2ali = new PutObjectRequest("haowanlab",
                aliobjectname2save, fileToUpload);
        put2ali.setProgressCallback(new UploadProgressLogger(this));
        ossClient.asyncPutObject(put2ali, new ImageUploadCallback(this,
                aliobjectname2save, fileHashid));
    }

    public final void downloadFileFromAli(String filename) {
        Log.i("xcf", "--------downloadFileFromAli------filename:" + filename);
        // Downloads by the object name exactly as given, with no key derivation; GiftRequest
        // receives this instance and that name.
        GetObjectRequest get = new GetObjectRequest("haowanlab", filename);
        get.setProgressListener(new DownloadProgressLogger(this));
        ossClient.asyncGetObject(get, new GiftRequest(this, filename));
    }

    /**
     * Receives upload results and download completion; uploadContentFailed is called in this class
     * when gzip compression fails.
     */
    public interface AliUploadCallback {
        void uploadContentSuccess(String objectName, String fileImageUrl);

        void downloadContentSuccess();

        void uploadContentFailed();
    }
}
