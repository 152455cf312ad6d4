/*
 * An upload callback that ignores total and per-file progress and throws NullPointerException from
 * onFinish whenever it is called.
 */
package app.net.transfer;

import com.lanberix.huabar.http.file.QnUploadManager;

import java.util.Map;

public class QnUploadCallback implements QnUploadManager.UploadCallback {
    @Override
    public void onTotalProgress(float progress) {

    }

    @Override
    public void onSingleProgress(int position, float progress) {

    }

    @Override
    public void onFinish(Map<String, QnUploadManager.UploadResult> results) {
        throw new NullPointerException();
    }
}
