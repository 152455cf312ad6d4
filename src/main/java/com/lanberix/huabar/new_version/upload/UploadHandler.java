/*
 * Uploads one file and acts on the status messages that come back. On success it reports to its
 * callback and then starts the next handler in the chain. On failure it only reports, so any later
 * handlers are never started. Chaining handlers through next is how UploadBatch makes the uploads
 * run one after another.
 */
package com.lanberix.huabar.new_version.upload;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import app.util.UiUtils;
import app.util2.QiniuUploader;

import com.lanberix.huabar.new_version.net.ResultCallback;

public class UploadHandler extends Handler {

    public ResultCallback callback;
    /**
     * The file's position in its batch. It is passed to the uploader, and arg1 of the returned
     * messages reaches BatchCallback as the code.
     */
    public int index;
    public Uri uri;
    public UploadHandler next;

    public UploadHandler(Uri uri, ResultCallback callback) {
        this.callback = callback;
        this.uri = uri;
    }

    /**
     * Paths are turned into a Uri with Uri.parse, so either a path string or a Uri can be passed.
     */
    public UploadHandler(String path, ResultCallback callback) {
        this.callback = callback;
        uri = Uri.parse(path);
    }

    public UploadHandler setIndex(int index) {
        this.index = index;
        return this;
    }

    @Override
    public void handleMessage(Message msg) {
        // 100: upload succeeded, 101: upload failed
        switch (msg.what) {
            case 100:
                // The success message's obj is taken to be the uploaded file's URL, and arg1 is
                // forwarded as the code string.
                String url = (String) msg.obj;
                if (null != callback) {
                    callback.onSuccess(url, String.valueOf(msg.arg1));
                }
                // start the next upload in the chain
                if (null != next) {
                    next.start();
                }
                break;
            // A failure does not start next, so the remaining files in the chain are not uploaded.
            case 101:
                if (null != callback) {
                    callback.onFailure(null, String.valueOf(msg.arg1));
                }
                break;
        }
    }

    /**
     * Both setters return this so that construction calls can be chained.
     */
    public UploadHandler setNext(UploadHandler next) {
        this.next = next;
        return this;
    }

    public void start() {
        // This handler passes itself to the uploader along with the index, and handleMessage above
        // acts on the status messages (what 100 or 101) that it receives.
        QiniuUploader.getInstance().uploadWithIndex(UiUtils.getAppContext(), this, uri, index);
    }
}
