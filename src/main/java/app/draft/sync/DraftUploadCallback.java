/*
 * Handles the file upload results for one draft. Results are keyed by local path; on success the
 * draft's cloud URI and, if its cover was uploaded, its image URI become the returned URLs before
 * the server record step runs, while a failure ends the batch.
 */
package app.draft.sync;

import app.file.FileUtils;
import app.net.transfer.QnUploadCallback;

import com.lanberix.huabar.http.file.QnUploadManager;
import com.lanberix.openglnew.draft.model.DraftTable;

import java.util.Map;

public class DraftUploadCallback extends QnUploadCallback {

    public final DraftCloudSync manager;
    public final DraftTable table;

    public DraftUploadCallback(DraftCloudSync manager, DraftTable table) {
        this.manager = manager;
        this.table = table;
    }

    @Override
    public void onFinish(Map<String, QnUploadManager.UploadResult> results) {
        //上传结果回调后，删除du文件
        QnUploadManager.UploadResult duResult = results.get(table.getDuUri());
        // Deleted before the result is checked, so the local .du file is gone whether or not the
        // upload worked.
        FileUtils.deleteFile(table.getDuUri());
        if (duResult != null && duResult.success) {
            table.setCloudDraftUri(duResult.url);
            QnUploadManager.UploadResult imageResult = results.get(table.getImageUri());
            if (imageResult != null && imageResult.success) {
                table.setImageUri(imageResult.url);
            }
            DraftCloudSync.startSaveDraft(manager, table);
        } else {
            table.setCloudDraftUri("");
            FileUtils.notifyResult(DraftCloudSync.getCallback(manager), table);
            DraftCloudSync.setRunning(false);
        }
    }
}
