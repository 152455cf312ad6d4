/*
 * Runs batches of file uploads to Qiniu storage through one shared instance. init stores the
 * context and user jid and requests an upload token. upload registers a batch under a random id in
 * the static uploadBatches map, then creates a QnUploader per file and starts each one with the
 * current token. A BatchUploadCallback per batch collects one result per file; once every file has
 * a result, it hands UploadCallback a map keyed by file path and drops the batch. Uploads that
 * fail with TOKEN_INVALID stay pending: a fresh token restarts them through startPendingUploadsOf,
 * while an empty token fails them through cancelPending.
 */
package com.lanberix.huabar.http.file;

import android.content.Context;
import android.text.TextUtils;

import app.net.request.ApiClient;
import app.net.transfer.UploadResultCallback;
import app.util2.Md5Util;
import app.util.AppUtils;

import com.lanberix.huabar.http.ParamMap;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 七牛上传管理器
 */
public class QnUploadManager {
    /**
     * The field is volatile so a token set through setToken is seen by whichever thread starts the
     * next upload.
     */
    public volatile String token;
    public String userJid;
    public Context context;
    /**
     * Set while a token request is outstanding, so fetchToken does not send a second one; it is
     * cleared through setRequestingToken.
     */
    public volatile boolean requestingToken = false;
    /**
     * Static registry from batch id to an ordered map of object key to uploader; a batch stays
     * here until its callback completes it.
     */
    public static final LinkedHashMap<String, LinkedHashMap<String, QnUploader>> uploadBatches = new LinkedHashMap<>();

    public QnUploadManager() {
    }

    /**
     * TOKEN_INVALID makes the manager fetch a new token and leaves the upload pending; DATA_ERROR
     * is a final failure for that file.
     */
    interface ErrorCode {
        int TOKEN_INVALID = 1;
        int DATA_ERROR = 2;
    }

    /**
     * The holder class is first initialised by getInstance, which creates the single instance
     * lazily.
     */
    private static class SingletonHolder {
        public static final QnUploadManager INSTANCE = new QnUploadManager();
    }

    public static QnUploadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * init must run before upload, because validateConfig rejects a missing context or jid. The
     * application context is kept so the singleton does not hold a shorter-lived one.
     */
    public void init(Context context, String userJid) {
        this.context = context.getApplicationContext();
        this.userJid = userJid;
        fetchToken();
    }

    public final void fetchToken() {
        if(requestingToken) {
            return;
        }
        requestingToken = true;
        ApiClient.getInstance().getUpToken(new UploadResultCallback(this), ParamMap.create().add("jid", userJid));
    }

    // Accessors the token callback (UploadResultCallback) reaches this manager through.

    public static void setRequestingToken(QnUploadManager manager, boolean requesting) {
        manager.requestingToken = requesting;
    }

    /**
     * An empty token cannot be used, so every pending upload is failed instead. A non-empty token
     * is stored, but only startPendingUploadsOf restarts uploads.
     */
    public static void setToken(QnUploadManager manager, String result) {
        if (TextUtils.isEmpty(result)) {
            manager.cancelPending();
            return;
        }
        manager.token = result;
    }

    public static void startPendingUploadsOf(QnUploadManager manager) {
        if (!TextUtils.isEmpty(manager.token)) {
            manager.startPendingUploads();
        }
    }

    public static void cancelPendingOf(QnUploadManager manager) {
        manager.cancelPending();
    }

    /**
     * Re-runs, with the current token, each uploader in any batch that is waiting in the pending
     * state; all others are left alone.
     */
    public final void startPendingUploads() {
        if(uploadBatches.isEmpty()) {
            return;
        }
        Collection<LinkedHashMap<String, QnUploader>> batches = uploadBatches.values();
        for(LinkedHashMap<String, QnUploader> batch : batches) {
            if(AppUtils.isCollectionEmpty(batches)) {
                continue;
            }
            Collection<QnUploader> uploadSet = batch.values();
            if(AppUtils.isCollectionEmpty(uploadSet)) {
                continue;
            }
            for(QnUploader uploader : uploadSet) {
                if(null == uploader) {
                    continue;
                }
                if(uploader.isPending()) {
                    uploader.upload(context, token);
                }
            }
        }
    }

    public void upload(List<String> filePathList, UploadCallback callback) {
        // An empty or null list finishes at once with a null result map and registers no batch.
        if(AppUtils.isCollectionEmpty(filePathList)) {
            if(null != callback) {
                callback.onFinish(null);
            }
            return;
        }
        validateConfig();
        String uId = Md5Util.md5(System.currentTimeMillis() + UUID.randomUUID().toString());
        LinkedHashMap<String, QnUploader> currentBatch = new LinkedHashMap<>(filePathList.size());
        // The batch must be registered before BatchUploadCallback is built, because its
        // constructor looks up the uploader map by this id.
        uploadBatches.put(uId, currentBatch);
        BatchUploadCallback qnUploaderCallback = new BatchUploadCallback(this, callback, uId, filePathList.size());
        for(String filePath : filePathList) {
            // Keys are random on each call, so listing the same path twice starts two uploads; the
            // final map is keyed by path, so it then holds one entry for that path.
            String key = generateKey(filePath);
            QnUploader uploader = new QnUploader(key, filePath, qnUploaderCallback);
            currentBatch.put(key, uploader);
            uploader.upload(context, token);
        }
    }

    /**
     * The key is the lower-cased hash of jid, time and a UUID, followed by the extension; for
     * example, a path ending in .amr gives the hash followed by .amr.
     */
    public final String generateKey(String filePath) {
        String key = Md5Util.md5(userJid + System.currentTimeMillis() + UUID.randomUUID().toString());
        key = key.toLowerCase() + getFileExtension(filePath);
        return key;
    }

    /**
     * Only .amr and mp3 endings are recognised, and the second test has no dot, so a path ending
     * in xmp3 also gets .mp3; any other path gets no extension.
     */
    public final String getFileExtension(String filePath) {
        if(filePath.endsWith(".amr")) {
            return ".amr";
        }
        if(filePath.endsWith("mp3")) {
            return ".mp3";
        }
        return "";
    }

    /**
     * url stays null when the upload failed or returned an empty value.
     */
    public static class UploadResult {
        public String filePath;
        public String url;
        public boolean success;
    }

    /**
     * One instance serves each batch and is shared by all of that batch's uploaders; results hold
     * at most one entry per key.
     */
    private static class BatchUploadCallback implements QnUploader.UploaderCallback {
        public QnUploadManager manager;
        public LinkedHashMap<String, UploadResult> results = new LinkedHashMap<>();
        public int expectedCount;
        public String batchId;
        public UploadCallback callback;
        public HashSet<String> finishedKeys;
        public LinkedHashMap<String, QnUploader> uploaders;

        public BatchUploadCallback(QnUploadManager manager, UploadCallback callback, String batchId, int size) {
            this.manager = manager;
            this.callback = callback;
            this.batchId = batchId;
            this.uploaders = uploadBatches.get(batchId);
            this.expectedCount = size;
            finishedKeys = new HashSet<>();
        }

        /**
         * The batch is complete when every file has a result. The batch then leaves uploadBatches
         * and the manager reference is dropped, so later token failures fetch nothing.
         */
        public final void notifyIfComplete() {
            if(null == callback) {
                if(results.size() == expectedCount) {
                    uploadBatches.remove(batchId);
                    manager = null;
                }
                return;
            }
            LinkedHashMap<String, UploadResult> copy;
            int finishedCount;
            /** 获取已完成数量, 并复制数据(有可能为空) */
            finishedCount = results.size();
            if(finishedCount != expectedCount) {
                return;
            }
            // The copy is re-keyed by file path, as UploadCallback expects; a result with no path
            // ends up under a null key.
            copy = new LinkedHashMap<>(finishedCount);
            Collection<UploadResult> values = results.values();
            if(!AppUtils.isCollectionEmpty(values)) {
                for(UploadResult uploadResult : values) {
                    copy.put(uploadResult.filePath, uploadResult);
                }
            }
            callback.onFinish(copy);
            uploadBatches.remove(batchId);
            manager = null;
        }

        @Override
        public void uploadProgress(String key, long current, long total) {
            if(null == callback) {
                return;
            }
            /** 记录已处理的key */
            finishedKeys.add(key);
            float singleProgress = 0, totalProgress;
            // A zero total leaves this file's fraction at 0 instead of dividing by zero.
            if(total != 0) {
                singleProgress = 1.0f * current / total;
            }
            // Total progress is the files seen so far minus one, plus this file's fraction, over
            // the batch size; with 4 files and the third at 0.5, (3 - 1 + 0.5) / 4 gives 0.625.
            totalProgress = (finishedKeys.size() - 1 + singleProgress) / expectedCount;
            callback.onSingleProgress(finishedKeys.size(), singleProgress);
            callback.onTotalProgress(totalProgress);
        }

        @Override
        public void uploadSuccess(String key, String url) {
            finishedKeys.add(key);
            // Only the first result for a key is kept, but a repeated success still rechecks
            // completion.
            UploadResult result = results.get(key);
            if(null == result) {
                result = new UploadResult();
                QnUploader qnUploader = uploaders.get(key);
                if(null != qnUploader) {
                    result.filePath = qnUploader.getFilePath();
                }
                result.success = true;
                if(!TextUtils.isEmpty(url)) {
                    // A returned value that already holds an http URL is used as is; a bare object
                    // key is prefixed with the fixed base address.
                    if (AppUtils.containsHttpUrl(url)) {
                        result.url = url;
                    }else{
                        result.url = "http://cdn.uploads.example/".concat(url);
                    }
                }
                results.put(key, result);
            }
            notifyIfComplete();
        }

        @Override
        public void uploadFailure(String key, int code) {
            // A token failure records no result, so the batch cannot finish until the pending
            // uploader runs again; a new token is requested only while the batch is still open.
            if(code == ErrorCode.TOKEN_INVALID) {
                if(null != manager) {
                    manager.fetchToken();
                }
            }else {
                UploadResult result = results.get(key);
                if(null == result) {
                    result = new UploadResult();
                    QnUploader uploader = uploaders.get(key);
                    if(null != uploader) {
                        result.filePath = uploader.getFilePath();
                    }
                    result.success = false;
                    results.put(key, result);
                }
            }
            notifyIfComplete();
        }
    }

    /**
     * 上传回调
     */
    public interface UploadCallback {
        /**
         * 批量上传结束回调, 可能部分文件上传失败
         * @param results 上传结果(key:文件路径, value: 上传结果)
         */
        void onFinish(Map<String, UploadResult> results);

        /**
         * 单个文件上传进度
         * @param current 当前第几个文件
         * @param progress 单个文件的进度
         */
        void onSingleProgress(int current, float progress);

        /**
         * 总进度
         * @param totalProgress 总进度
         */
        void onTotalProgress(float totalProgress);
    }

    public final void validateConfig() {
        if(null == context) {
            throw new IllegalArgumentException("QnUploadManager context can not be null.");
        }
        if(TextUtils.isEmpty(userJid)) {
            throw new IllegalArgumentException("QnUploadManager user jid can not be null.");
        }
    }

    /**
     * Fails each pending uploader with DATA_ERROR, which records a failed result so its batch can
     * still complete and report.
     */
    public final void cancelPending() {
        if(uploadBatches.isEmpty()) {
            return;
        }
        Collection<LinkedHashMap<String, QnUploader>> values = uploadBatches.values();
        for(LinkedHashMap<String, QnUploader> uploadBatch: values) {
            if(AppUtils.isCollectionEmpty(values)) {
                continue;
            }
            Collection<QnUploader> qnUploaders = uploadBatch.values();
            if(AppUtils.isCollectionEmpty(qnUploaders)) {
                continue;
            }
            for(QnUploader qnUploader: qnUploaders) {
                if(null != qnUploader && qnUploader.isPending()) {
                    qnUploader.fail();
                }
            }
        }
    }
}
