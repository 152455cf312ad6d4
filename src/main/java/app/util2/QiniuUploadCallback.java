/*
 * Qiniu SDK callback that forwards an upload's outcome to the QiniuUploader's current handler,
 * with the upload index in arg1: what 111 with a percentage during progress, 100 with the file URL
 * on success, and 101 once retries run out.
 */
package app.util2;

import android.os.Message;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.utils.QiniuException;

import org.json.JSONObject;

public class QiniuUploadCallback extends JSONObjectRet {
    public final QiniuUploader qiniuUploader;
    public final int index;

    public QiniuUploadCallback(QiniuUploader qiniuUploader, int index) {
        this.qiniuUploader = qiniuUploader;
        this.index = index;
    }

    @Override
    public void onFailure(QiniuException e) {
        if (e != null) {
            CrashHandler.getInstance().handleException(e);
            if (e.reason != null) {
                CrashHandler.getInstance().handleException(e.reason);
            }
        }
        // Retry up to three times before reporting the failure
        if (qiniuUploader.retryCount < 3) {
            Message message = Message.obtain();
            message.what = 0;
            message.arg1 = index;
            qiniuUploader.uploadHandler.sendMessageDelayed(message, 4000);
            qiniuUploader.retryCount++;
            return;
        }
        qiniuUploader.retryCount = 0;
        Message msg = Message.obtain();
        msg.what = 101;
        msg.obj = "";
        msg.arg1 = index;
        qiniuUploader.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // Success clears the shared retry budget.
        qiniuUploader.retryCount = 0;
        if (qiniuUploader.handler != null) {
            // Without a key the URL is just the fixed prefix.
            String key = jsonObject.optString("key", "");
            String resUrl = "http://cdn.example/" + key;

            Message msg = Message.obtain();
            msg.what = 100;
            msg.obj = resUrl;
            msg.arg1 = index;
            qiniuUploader.handler.sendMessage(msg);
        }
    }

    @Override
    public void onProcess(long current, long total) {
        if (qiniuUploader.handler != null) {
            Message msg = Message.obtain();
            msg.what = 111;
            // e.g. 512 of 2048 bytes gives 25, boxed as an Integer.
            msg.obj = (int) ((double) current / total * 100);
            msg.arg1 = index;
            qiniuUploader.handler.sendMessage(msg);
        }
    }

}
