/*
 * Uploads a batch of local drafts to the cloud one at a time. Each draft passes through a chain of
 * asynchronous steps: saveDraft checks it through DraftRepository, uploadFiles sends its files
 * through QnUploadManager, and uploadDraft records it on the server, with each step's callback
 * class starting the next through the static start methods. The pending list, the listener and the
 * static running flag are shared by every callback, and a failure at any step stops the batch.
 */
package app.draft.sync;

import app.file.FileUtils;
import app.file.ListBuilder;
import app.draft.store.DraftRepository;
import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util.UiUtils;

import com.lanberix.huabar.http.file.QnUploadManager;
import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;
import com.lanberix.openglnew.draft.model.DraftTable;

import java.util.List;

public class DraftCloudSync {
    /**
     * Static, so one flag covers every instance; start sets it and whichever callback ends the
     * batch clears it.
     */
    public static volatile boolean running;
    public List<? extends DraftTable> pendingDrafts;
    public IFileOperateCallback<DraftTable> callback;

    public static void startUploadFiles(DraftCloudSync manager, DraftTable table) {
        manager.uploadFiles(table);
    }

    /**
     * Runs uploadDraft, the server record step, once the draft's files are uploaded.
     */
    public static void startSaveDraft(DraftCloudSync manager, DraftTable table) {
        manager.uploadDraft(table);
    }

    /**
     * Runs saveDraft, the first step, for the next draft taken from the pending list.
     */
    public static void startUploadDraft(DraftCloudSync manager, DraftTable table) {
        manager.saveDraft(table);
    }

    public static boolean setRunning(boolean running) {
        DraftCloudSync.running = running;
        return running;
    }

    public static List getPendingDrafts(DraftCloudSync manager) {
        return manager.pendingDrafts;
    }

    public static IFileOperateCallback getCallback(DraftCloudSync manager) {
        return manager.callback;
    }

    public static boolean isRunning() {
        return running;
    }

    public void start(List<? extends DraftTable> drafts, IFileOperateCallback<DraftTable> callback) {
        if (AppUtils.isCollectionEmpty(drafts)) {
            FileUtils.notifyResult(callback, null);
            return;
        }
        running = true;
        pendingDrafts = drafts;
        this.callback = callback;
        // remove(0) consumes the caller's list, so it must support removal; the drafts left in it
        // stay pending for DraftCloudCallback.
        saveDraft(drafts.remove(0));
    }

    //检测画稿有效性，收集图片，上传qn，保存cloudUri，上传服务器
    public final void saveDraft(DraftTable table) {
        DraftRepository.getInstance().checkDraft(table, new DraftSaveCallback(this, table));
    }

    public final void uploadFiles(DraftTable table) {
        ListBuilder builder = ListBuilder.create();
        builder.add(table.getDuUri());
        //封面不是网络地址时一并上传
        if (!AppUtils.containsHttpUrl(table.getImageUri())) {
            builder.add(table.getImageUri());
        }
        QnUploadManager.getInstance().upload(builder.getItems(), new DraftUploadCallback(this, table));
    }


    public final void uploadDraft(DraftTable table) {
        HttpManager.getInstance().addDraft(new DraftCloudCallback(this, table),
                table.getCloudDraftUri(), table.getImageUri(), table.getDraftUiTitle(),
                table.getAspectRatio(), UiUtils.mapLevelToStyle(table.getCanvasStyle()), table.getOrderId(),
                "", table.getCanvasWidth(), table.getCanvasHeight(),
                table.getStrokeCount(), table.getPicCount());
    }
}
