/*
 * Checks the upload result for the draft's file. Only when the entry exists and succeeded does it
 * store the uploaded URL as the selected draft's image URI and send the draft as a cloud draft. An
 * empty map, a missing entry or a failed upload each dismiss the dialog, show a toast and stop.
 */
package app.brush.callback;

import app.util.AppUtils;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.file.QnUploadManager;

import java.util.Map;

public class DraftUploadResultRunnable implements Runnable {
    
    public final DraftUploadCallback parent;
    public final Map resultMap;

    public DraftUploadResultRunnable(DraftUploadCallback parent,
                                     Map resultMap) {
        this.parent = parent;
        this.resultMap = resultMap;
    }

    @Override
    public void run() {
        if (AppUtils.isMapEmpty(resultMap)) {
            parent.activity.dismissDialog();
            UiUtils.showDataErrorToast();
            return;
        }
        QnUploadManager.UploadResult result = (QnUploadManager.UploadResult) resultMap.get(parent.fileName);
        if (result == null) {
            parent.activity.dismissDialog();
            UiUtils.showDataErrorToast();
            return;
        }
        if (!result.success) {
            parent.activity.dismissDialog();
            UiUtils.showShortToastRes(R.string.data_upload_failed);
            return;
        }
        // The URI is set on the same draft object before it is passed to sendCloudDraft; this path
        // leaves the dialog for later steps to close.
        parent.activity.mSelectedDraft.setImageUri(result.url);
        parent.activity.sendCloudDraft(parent.activity.mSelectedDraft);
    }
}
