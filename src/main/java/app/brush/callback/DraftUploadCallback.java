/*
 * Upload callback for one draft file. When the uploads finish, it passes the result map to
 * DraftUploadResultRunnable on the activity's UI thread. That runnable looks up the entry stored
 * under fileName.
 */
package app.brush.callback;

import app.net.transfer.QnUploadCallback;

import com.lanberix.huabar.http.file.QnUploadManager;
import com.lanberix.huabar.new_version.main.draw.activity.DraftListActivity;

import java.util.Map;

public class DraftUploadCallback extends QnUploadCallback {

    public final DraftListActivity activity;
    public final String fileName;

    public DraftUploadCallback(DraftListActivity activity,
                               String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void onFinish(Map<String, QnUploadManager.UploadResult> resultMap) {
        activity.runOnUiThread(new DraftUploadResultRunnable(this, resultMap));
    }
}
