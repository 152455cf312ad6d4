/*
 * Completion handler for a put-object upload that reports to the uploader's listener. On success
 * it builds the object's public address from a fixed bucket prefix and objectName. On failure it
 * only prints both exceptions and signals the failure, with no crash-log entry.
 */
package app.crashlog;

import app.util2.AppHelper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lanberix.openglnew.util.AliUploadUtil;

public class ObjectUploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    public final AliUploadUtil uploader;
    public final String objectName;

    public ObjectUploadCallback(AliUploadUtil uploader, String objectName) {
        this.uploader = uploader;
        this.objectName = objectName;
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        AppHelper.dismissCommonDialog();
        // objectName must be the key used by the put request for this address to resolve to the
        // uploaded object.
        String remoteUrl = "http://oss-cn-hangzhou.aliyuncs.com/example-bucket/" + objectName;
        if (AliUploadUtil.getCallback(uploader) != null) {
            // Here the first argument is an empty string and the address goes second, the reverse
            // of ImageUploadCallback's use of the same method.
            AliUploadUtil.getCallback(uploader).uploadContentSuccess("", remoteUrl);
        }
    }

    @Override
    public void onFailure(PutObjectRequest request,
                          ClientException clientExcepion, ServiceException serviceException) {
        AppHelper.dismissCommonDialog();
        if (clientExcepion != null) {
            clientExcepion.printStackTrace();
        }
        if (serviceException != null) {
            serviceException.printStackTrace();
        }
        // The listener is optional; with none set, failure only produces stack traces.
        if (AliUploadUtil.getCallback(uploader) != null) {
            AliUploadUtil.getCallback(uploader).uploadContentFailed();
        }
    }
}
