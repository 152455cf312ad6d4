/*
 * Drives an upload for its QiniuUploader according to the message code. Code 0 requests an upload
 * token with the uploader's uploadHandler. Code 41 stores the returned token and starts putFile.
 * Code 200 shows a service-unavailable toast and closes the common dialog. arg1 is forwarded
 * unchanged to both getUpToken and putFile; other codes are ignored.
 */
package app.util2;

import android.os.Handler;
import android.os.Message;

import app.net.request.HttpManager;
import app.util.UiUtils;

import com.lanberix.huabar.R;

public class ServiceMessageHandler extends Handler {
    public final QiniuUploader owner;

    public ServiceMessageHandler(QiniuUploader owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                HttpManager.getInstance().getUpToken(this.owner.uploadHandler, msg.arg1);
                break;
            }
            case 41: {
                // A null obj keeps the token stored earlier; this static token is shared by every
                // uploader.
                if (msg.obj != null) {
                    QiniuUploader.qiniuToken = msg.obj.toString();
                }
                QiniuUploader.putFile(this.owner, QiniuUploader.getContext(this.owner), QiniuUploader.getUri(this.owner), msg.arg1);
                break;
            }
            case 200: {
                UiUtils.showShortToastRes(R.string.service_unavailable);
                AppHelper.dismissCommonDialog();
                break;
            }
        }
    }
}
