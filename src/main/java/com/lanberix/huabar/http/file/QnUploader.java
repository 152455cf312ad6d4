/*
 * Uploads one file to Qiniu under a given key and acts as the SDK's result callback, passing
 * progress and outcome on to an UploaderCallback. Each call to upload sets state to PREPARE. A
 * retryable failure moves it to PENDING, and success, a final failure or fail() move it to
 * FINISHED. Progress and outcome that arrive after FINISHED are dropped. A pending uploader is
 * restarted by calling upload again with a fresh token.
 */
package com.lanberix.huabar.http.file;

import android.content.Context;
import android.net.Uri;

import app.util2.CrashHandler;
import app.util.AppUtils;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;

import java.util.HashMap;

import org.json.JSONObject;

public class QnUploader extends JSONObjectRet {
    public String filePath;
    public String key;
    public Uri uri;
    public UploaderCallback callback;
    /**
     * Counts retryable failures across restarts, since upload does not reset it.
     */
    public int retryCount;

    private static final int UPLOAD_STATE_PREPARE = 1;
    private static final int UPLOAD_STATE_ABORTED = 2;
    private static final int UPLOAD_STATE_PENDING = 3;
    private static final int UPLOAD_STATE_FINISHED = 4;

    public int state = UPLOAD_STATE_PREPARE;

    interface UploaderCallback {
        void uploadProgress(String key, long current, long total);

        void uploadSuccess(String key, String url);

        void uploadFailure(String key, int code);
    }

    public QnUploader(String key, String filePath, UploaderCallback callback) {
        this.filePath = filePath;
        this.key = key;
        uri = Uri.parse(filePath);
        this.callback = callback;
    }

    public boolean isAborted() {
        return state == UPLOAD_STATE_ABORTED;
    }

    public boolean isPending() {
        return state == UPLOAD_STATE_PENDING;
    }

    public boolean isFinished() {
        return state == UPLOAD_STATE_FINISHED;
    }

    public void markPending() {
        state = UPLOAD_STATE_PENDING;
    }

    public void markFinished() {
        state = UPLOAD_STATE_FINISHED;
    }

    /**
     * Ends the upload as a data error, then clears the callback so any later SDK events for it are
     * dropped.
     */
    public void fail() {
        if (null != callback) {
            callback.uploadFailure(key, QnUploadManager.ErrorCode.DATA_ERROR);
        }
        markFinished();
        callback = null;
    }

    public String getFilePath() {
        return filePath;
    }

    public void upload(Context context, String token) {
        // A path that already contains an http URL needs no transfer and is reported as a success
        // with the path as its URL; the state is left unchanged.
        if (AppUtils.containsHttpUrl (filePath)){
            if(null != callback){
                callback.uploadSuccess (key, filePath);
            }
            return;
        }
        // Resetting to PREPARE takes a pending retry out of the pending state before the new
        // attempt starts.
        state = UPLOAD_STATE_PREPARE;
        PutExtra putExtra = new PutExtra();
        putExtra.params = new HashMap<String, String>();
        putExtra.params.put("x:a", "测试中文信息");
        IO.putFile(context, token, key, uri, putExtra, this);
    }

    @Override
    public void onProcess(long current, long total) {
        if (isAborted() || isFinished() || null == callback) {
            return;
        }
        callback.uploadProgress(key, current, total);
    }

    @Override
    public void onSuccess(JSONObject resp) {
        if (isAborted() || isFinished() || null == callback) {
            return;
        }
        if (null == resp) {
            callback.uploadFailure(key, QnUploadManager.ErrorCode.DATA_ERROR);
            markFinished();
            return;
        }
        // The key from the response is passed on as the URL, and the batch callback turns a bare
        // key into a full address.
        callback.uploadSuccess(key, resp.optString("key"));
        markFinished();
    }

    @Override
    public void onFailure(QiniuException ex) {
        if (null != ex) {
            /** 捕获七牛sdk自身异常 */
            CrashHandler.getInstance().handleException(ex);
            // The SDK exception and its cause are logged even when this upload has already
            // finished.
            Throwable throwable = ex.reason;
            if (null != throwable) {
                CrashHandler.getInstance().handleException(throwable);
            }
        }
        if (isAborted() || isFinished() || null == callback) {
            return;
        }
        /* 最多重试三次 */
        if (retryCount < 3) {
            // While the uploader is already pending, another failure neither counts as a retry nor
            // requests a second token.
            if(isPending()) {
                return;
            }
            // For example, failures one to three raise retryCount to 1, 2 and 3, and each one asks
            // for a new token; the fourth, with retryCount at 3, is reported as DATA_ERROR.
            markPending();
            retryCount++;
            callback.uploadFailure(key, QnUploadManager.ErrorCode.TOKEN_INVALID);
        } else {
            callback.uploadFailure(key, QnUploadManager.ErrorCode.DATA_ERROR);
            markFinished();
        }
    }
}
