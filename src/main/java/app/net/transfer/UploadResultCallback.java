/*
 * Receives the result of an upload token request for a QnUploadManager. Either outcome first
 * clears the manager's requesting-token flag; a String result becomes the token and starts the
 * pending uploads, while a failure or any non-String result cancels them.
 */
package app.net.transfer;

import com.lanberix.huabar.http.file.QnUploadManager;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class UploadResultCallback implements ResultCallback {

    public final QnUploadManager target;

    public UploadResultCallback(QnUploadManager qnuploadmanager) {
        target = qnuploadmanager;
    }

    @Override
    public void onFailure(Object obj, String s) {
        QnUploadManager.setRequestingToken(target, false);
        QnUploadManager.cancelPendingOf(target);
    }

    @Override
    public void onSuccess(Object obj, String s) {
        QnUploadManager.setRequestingToken(target, false);
        if (obj instanceof String) {

            QnUploadManager.setToken(target, obj.toString());
            QnUploadManager.startPendingUploadsOf(target);

        } else {

            QnUploadManager.cancelPendingOf(target);

        }
    }

}
