/*
 * Completion handler for a put-object upload that, on success, starts a second upload step through
 * AliUploadUtil.uploadImageToAli. Both outcomes close the common dialog first. On failure it logs
 * the service error fields, writes both exceptions to the crash log and tells the uploader's
 * listener that the upload failed.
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

public class ImageSaveUploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    public final AliUploadUtil uploader;
    public final String objectName;
    public final String filePath;
    public final String fileName;
    public final boolean zipped;

    public ImageSaveUploadCallback(AliUploadUtil uploader, String objectName, String filePath, String fileName, boolean zipped) {
        this.uploader = uploader;
        this.objectName = objectName;
        this.filePath = filePath;
        this.fileName = fileName;
        this.zipped = zipped;
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // Closed on both success and failure, so the dialog never outlives the request.
        AppHelper.dismissCommonDialog();
        Log.i("xcf", "UploadSuccess");
        Log.i("xcf", result.getETag());
        Log.i("xcf", result.getRequestId());
        // The public address is a fixed bucket prefix plus objectName, so objectName must be the
        // same key the put request used.
        String remoteUrl = "http://oss-cn-hangzhou.aliyuncs.com/example-bucket/" + objectName;
        // Hands the stored file path, file name, new remote address and zip flag on to the next
        // upload step instead of reporting success to the listener here.
        uploader.uploadImageToAli(filePath, fileName, remoteUrl, zipped);
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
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
        // String.valueOf turns a missing exception into the text "null", so the log line always
        // contains both parts.
        CrashLog.openLogFile(HuabaApplication.getContext(),
                String.valueOf(clientExcepion) + String.valueOf(serviceException));
        // The listener is optional; when none is set, failure is only logged.
        if (AliUploadUtil.getCallback(uploader) != null) {
            AliUploadUtil.getCallback(uploader).uploadContentFailed();
        }
    }
}
