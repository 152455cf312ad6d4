/*
 * Completion handler for a put-object upload that reports the outcome to the uploader's listener.
 * On success it builds the object's public address from a fixed bucket prefix and objectName, and
 * passes it to the listener along with uploadTag. On failure it logs the service error fields,
 * writes both exceptions to the crash log and calls uploadContentFailed.
 */
package app.crashlog;

import android.util.Log;

import app.util2.AppHelper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.openglnew.util.AliUploadUtil;

public class ImageUploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    public final AliUploadUtil uploader;
    public final String objectName;
    public final String uploadTag;

    public ImageUploadCallback(AliUploadUtil uploader, String objectName, String uploadTag) {
        this.uploader = uploader;
        this.objectName = objectName;
        this.uploadTag = uploadTag;
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // Closed on both success and failure, so the dialog never outlives the request.
        AppHelper.dismissCommonDialog();
        Log.i("xcf", "UploadSuccess");
        Log.i("xcf", result.getETag());
        Log.i("xcf", result.getRequestId());
        // objectName must match the key used by the put request, or the reported address points to
        // a different object.
        String remoteUrl = "http://oss-cn-hangzhou.aliyuncs.com/example-bucket/" + objectName;
        if (AliUploadUtil.getCallback(uploader) != null) {
            // The first argument is the address and the second is uploadTag; ObjectUploadCallback
            // passes its arguments in a different order.
            AliUploadUtil.getCallback(uploader).uploadContentSuccess(remoteUrl, uploadTag);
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
            Log.i("xcf", "ErrorCode:" + serviceException.getErrorCode());
            Log.i("xcf", "RequestId:" + serviceException.getRequestId());
            Log.i("xcf", "HostId:" + serviceException.getHostId());
            Log.i("xcf", "RawMessage:" + serviceException.getRawMessage());
        }
        // String.valueOf turns a missing exception into the text "null", so both parts always
        // appear in the log.
        CrashLog.openLogFile(HuabaApplication.getContext(),
                String.valueOf(clientExcepion) + String.valueOf(serviceException));
        // The listener is optional; when none is set, failure is only logged.
        if (AliUploadUtil.getCallback(uploader) != null) {
            AliUploadUtil.getCallback(uploader).uploadContentFailed();
        }
    }
}
