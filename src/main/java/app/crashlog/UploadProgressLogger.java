/*
 * Receives put-object progress from the OSS SDK and logs the bytes sent so far and the total size
 * under the "xcf" tag.
 */
package app.crashlog;

import android.util.Log;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.lanberix.openglnew.util.AliUploadUtil;

public class UploadProgressLogger implements OSSProgressCallback<PutObjectRequest> {
    public final AliUploadUtil uploader;

    public UploadProgressLogger(AliUploadUtil uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onProgress(PutObjectRequest request,
                           long currentSize, long totalSize) {
        // Runs once per progress report; for example, 1024 of 4096 bytes logs "currentSize: 1024
        // totalSize: 4096".
        Log.i("xcf", "currentSize: " + currentSize + " totalSize: "
                + totalSize);
    }
}
