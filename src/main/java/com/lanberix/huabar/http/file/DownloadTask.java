/*
 * Receives the OkHttp result of one download request and streams the response body into the file
 * named by the request. It reports progress, success or failure through TaskCallback. The failure
 * paths close the response and cancel the call, and a read or write error deletes the partial
 * file.
 */
package com.lanberix.huabar.http.file;

import app.net.transfer.DownloadManager2;
import app.util.AppLogger;
import app.util.AppUtils;
import app.file.FileUtils;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask implements Callback {
    public interface TaskCallback {
        void onSuccess(DownloadManager2.DownloadRequest task);
        void onFailure(DownloadManager2.DownloadRequest task);
        void onProgress(DownloadManager2.DownloadRequest task, float progress);
    }
    public DownloadManager2.DownloadRequest task;
    public TaskCallback callback;

    public DownloadTask (DownloadManager2.DownloadRequest task, TaskCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onFailure (Call call, IOException e) {
        AppLogger.logError ("downloadCloudDrafts", "onFailure");
        // On a network failure the caller is told first, and then the call is cancelled.
        if (null != callback) {
            callback.onFailure (task);
        }
        if (null != call) {
            call.cancel ();
        }
    }

    @Override
    public void onResponse (Call call, Response response) {
        AppLogger.logError ("downloadCloudDrafts", "onResponse");
        // Without a callback the response is not read at all.
        if (null == callback) { return; }
        // A null or non-2xx response is closed to release it, then reported as a failure.
        if (null == response || !response.isSuccessful ()) {
            if (null != response) { response.close (); }
            callback.onFailure (task);
            if (null != call) {
                call.cancel ();
            }
            return;
        }
        ResponseBody body = response.body ();
        if (null == body) {
            response.close ();
            callback.onFailure (task);
            if (null != call) {
                call.cancel ();
            }
            return;
        }
        // Any earlier file at this path is removed and an empty one is created before writing
        // starts.
        FileUtils.deleteFile (task.name);
        FileUtils.createFileIfNotExists (task.name);
        long fileSize = body.contentLength ();
        InputStream is = body.byteStream ();
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream (new FileOutputStream (task.name));
            byte[] buff = new byte[FileUtils.getBufferSize (fileSize)];
            int finishedFS = 0;
            float progress = 0f;
            int len;
            while ((len = is.read (buff)) != -1) {
                bos.write (buff, 0, len);
                finishedFS += len;
                // Progress is bytes written over the declared length, reported after every chunk;
                // for example, 512 of 2048 bytes gives 0.25.
                progress = 1.0f * finishedFS / fileSize;
                callback.onProgress (task, progress);
            }
            // Flushing before onSuccess puts every buffered byte into the file before the caller
            // is told it is done.
            bos.flush ();
            callback.onSuccess (task);
        } catch (IOException e) {
            // On a read or write error the partial file is removed and a failure is reported; the
            // finally block closes the streams again.
            AppUtils.closeQuietly (is);
            AppUtils.closeQuietly (bos);
            FileUtils.deleteFile (task.name);
            callback.onFailure (task);
        } finally {
            AppUtils.closeQuietly (is);
            AppUtils.closeQuietly (bos);
        }
    }
}
