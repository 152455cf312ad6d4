/*
 * Accepts put-object progress reports and discards every one, so nothing is logged or shown while
 * bytes are sent.
 */
package app.crashlog;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.lanberix.openglnew.util.AliUploadUtil;

public class NoopPutProgressCallback implements OSSProgressCallback<PutObjectRequest> {
    public final AliUploadUtil uploader;

    public NoopPutProgressCallback(AliUploadUtil uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
    }
}
