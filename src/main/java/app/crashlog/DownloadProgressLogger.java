/*
 * Receives download progress for GET-object requests from the OSS SDK and writes the bytes
 * received so far and the total size to the SDK's debug log.
 */
package app.crashlog;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.lanberix.openglnew.util.AliUploadUtil;

public class DownloadProgressLogger implements OSSProgressCallback<GetObjectRequest> {
    public final AliUploadUtil uploader;

    public DownloadProgressLogger(AliUploadUtil uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onProgress(GetObjectRequest request, long currentSize,
                           long totalSize) {
        OSSLog.logDebug("getobj_progress: " + currentSize + "  total_size: "
                + totalSize, false);
    }
}
