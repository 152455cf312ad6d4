/*
 * Runs draft backups on one background HandlerThread. The public methods turn requests into
 * messages for BackupHandler, which keeps the session state (busy flag, backup mode and the
 * working DraftTable) and does its file and store writes in the order the messages arrive. A mode
 * message marks the handler busy. A draft message saves to the manuscript store in local mode or
 * to the local cloud cache otherwise, then clears busy. Path helpers build file names under one
 * cache folder, and separate helpers pass a draft to DraftSyncManager and DraftRepository.
 */
package com.lanberix.openglnew.draft.manager;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.draft.convert.DraftConverter;
import app.draft.store.BackupIdleHandler;
import app.draft.store.BackupTask;
import app.draft.store.CloudUriCallback;
import app.draft.store.DraftCache;
import app.draft.store.DraftListCallback;
import app.draft.store.DraftPaths;
import app.draft.store.DraftRepository;
import app.draft.store.DraftStore;
import app.draft.store.SaveBitmapTask;
import app.draft.sync.DraftSyncManager;
import app.util2.AppHelper;
import app.apply.EmptyModelM;
import app.apply.EventBusHelper;
import app.apply.PlaceholderBean;
import app.file.FileUtils;
import app.file.ListBuilder;
import app.util.ImageUtils;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.model.BitmapAttrs;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.draft.model.DraftTable;

public class DraftBackupManager {
    /**
     * Used as the worker thread's name.
     */
    public static final String threadName = DraftBackupManager.class.getSimpleName();
    /**
     * Cache folder for this manager. Every path helper appends names to it directly, so it must
     * end with a separator for the results to be files inside it.
     */
    public String basePath;
    public BackupHandler handler;
    public HandlerThread workThread;
    public IDraftBackupCallback callback;

    public static DraftBackupManager newInstance(IDraftBackupCallback callback, String folder) {
        return new DraftBackupManager(callback, folder);
    }

    public DraftBackupManager(IDraftBackupCallback callback, String folder) {
        this.callback = callback;
        // callback and basePath are assigned before the handler is built, because BackupHandler's
        // constructor copies both through getCallback and getBasePath; reordering would leave the
        // handler with nulls.
        this.basePath = DraftPaths.getInstance().getCachePath(folder);
        workThread = new HandlerThread(threadName);
        workThread.start();
        // The thread is started first, since HandlerThread.getLooper returns null for a thread
        // that has not started.
        handler = new BackupHandler(workThread.getLooper(), this);
    }

    // 供回调类及工作线程访问
    public static void releaseManager(DraftBackupManager manager) {
        manager.releaseResources();
    }

    public static String getBasePath(DraftBackupManager manager) {
        return manager.basePath;
    }

    public static IDraftBackupCallback getCallback(DraftBackupManager manager) {
        return manager.callback;
    }

    public final void releaseResources() {
        if (workThread != null) {
            // Looper.quit drops messages still queued, so backups not yet handled are lost.
            workThread.quit();
        }
        workThread = null;
        // Once released, callers must stop using the message and mode methods, which read handler
        // directly; saveBitmap instead reports a null path.
        handler = null;
        callback = null;
    }

    //创建草稿name
    public String createDraftName() {
        // The timestamp has second precision, so two names made within the same second are equal.
        return "草稿" + AppHelper.formatDate(System.currentTimeMillis(), "yyyyMMddHHmmss");
    }

    public String getSessionDraftName() {
        // The session draft's name is set once in initDraft; later saves rename only the clones
        // they store, so this stays stable for the handler's life.
        return handler.getDraftName();
    }

    public boolean isLocalBackupMode() {
        // mode is volatile, so this read from another thread sees the worker's latest switch. The
        // value changes only when a mode message is handled, not when it is sent.
        return BackupHandler.getMode(handler) == BackupHandler.MODE_LOCAL;
    }

    public boolean isSystemBackupMode() {
        return BackupHandler.getMode(handler) == BackupHandler.MODE_SYSTEM;
    }

    public boolean isWorking() {
        // True from a handled mode message until a draft message finishes, a non-Bitmap object
        // arrives as a bitmap, or cancelPending is handled.
        return BackupHandler.isBusy(handler);
    }

    // The names the board's save flow (NoteOperateTask, SaveDialogListener, CommitNoteRunnable)
    // uses for the session backup.
    public boolean isBackingUp() {
        return isWorking();
    }

    public String getCurrentBackupName() {
        return getSessionDraftName();
    }

    /** The layer file the engine reads the backup back from. */
    public String getBackupFilePath(String draftName) {
        return getLayerPath(draftName);
    }

    /** An automatic (system) backup is running instead of a save the user asked for. */
    public boolean isBackupChanged() {
        return isSystemBackupMode();
    }

    /** The backup saves to the local draft. */
    public boolean isBackupComplete() {
        return isLocalBackupMode();
    }

    /** The engine has drawn the loaded draft again: backing up may start. */
    public void onRedoDrawFinished() {
        scheduleDelayedStart();
    }

    /** The stroke record (.du) of this session. */
    public String getNewStrokeRecPath() {
        return getDuPath(getSessionDraftName());
    }

    public String getStrokeRecName(String strokeRecPath) {
        // Returns only the last path segment, e.g. "/cache/a.du" gives "a.du"; a null or empty
        // path gives an empty string.
        return TextUtils.isEmpty(strokeRecPath) ? "" : new java.io.File(strokeRecPath).getName();
    }

    public void deleteDraftFiles() {
        FileUtils.deleteFileIn(basePath, getSessionDraftName());
    }

    public void cancelPending() {
        // Handled on the worker after the messages already queued, so busy is cleared only once
        // earlier saves have run.
        handler.sendEmptyMessage(BackupHandler.MSG_RESET_STATE);
    }

    public void setLocalMode() {
        handler.sendEmptyMessage(BackupHandler.MSG_SET_LOCAL_MODE);
    }

    public void setSystemMode() {
        handler.sendEmptyMessage(BackupHandler.MSG_SET_SYSTEM_MODE);
    }

    public void setCloudMode() {
        handler.sendEmptyMessage(BackupHandler.MSG_SET_CLOUD_MODE);
    }

    public void scheduleDelayedStart() {
        // Looper.getQueue exists only from API 23, so older systems fall back to a fixed 3000 ms
        // delay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Queued before the idle handler is added, this drops the handler's callback. Saves
            // that follow then report no result to IDraftBackupCallback; this happens only on the
            // API 23 branch.
            handler.sendEmptyMessage(BackupHandler.MSG_CLEAR_CALLBACK);
            // BackupIdleHandler is called when the worker's queue becomes idle, which comes after
            // the message above is handled.
            handler.getLooper().getQueue().addIdleHandler(new BackupIdleHandler(this));
        } else {
            handler.postDelayed(new BackupTask(this), 3000);
        }
    }

    public String getLayerPath(String draftName) {
        // For example, basePath "/cache/" and name "d" give "/cache/d.layer"; an empty name gives
        // an empty string rather than a bare extension.
        return TextUtils.isEmpty(draftName) ? "" : (basePath + draftName + ".layer");
    }

    public String getDuPath(String draftName) {
        return TextUtils.isEmpty(draftName) ? "" : (basePath + draftName + ".du");
    }

    public void uploadDraft(DraftTable table, ResultCallback successCallback) {
        // With no cache folder nothing is started and successCallback is never called.
        if (TextUtils.isEmpty(basePath)) {
            return;
        }
        DraftSyncManager cloudDraftSync = new DraftSyncManager();
        cloudDraftSync.setDeleteTempFiles(false);
        cloudDraftSync.setConvertEnabled(false);
        ListBuilder<DraftTable> listBuilder = new ListBuilder<>();
        listBuilder.add(table);

        // The single table goes to downloadDrafts with basePath as the target folder; the outcome
        // goes to a DraftListCallback bound to this manager and successCallback.
        cloudDraftSync.downloadDrafts(listBuilder.getItems(), basePath, new DraftListCallback(this, successCallback));
    }

    //getImagePath
    public String getImagePath(String draftName) {
        // No extension is added, unlike the layer and du paths, matching the path saveBitmapData
        // reports on success.
        return TextUtils.isEmpty(draftName) ? "" : (basePath + draftName);
    }

    public void saveBitmap(Bitmap bitmap, ISaveYueGaoBitmapCallback callback) {
        // Without a handler or folder the callback receives null at once, on the caller's thread.
        if (handler == null || TextUtils.isEmpty(basePath)) {
            if (callback != null) {
                callback.onSaveResult(null);
            }
            return;
        }
        // Otherwise SaveBitmapTask runs on the worker thread, after any messages already queued.
        handler.post(new SaveBitmapTask(this, bitmap, callback));
    }

    public void saveDraftRecord(DraftTable draft, ResultCallback callback) {
        // The URIs are set on draft.clone(), not on the passed draft.
        final DraftTable table = draft.clone();
        String draftName = getSessionDraftName();
        // Both URIs point at the session draft's files in basePath, whatever name the passed draft
        // carries.
        table.setDuUri(getDuPath(draftName));
        table.setImageUri(getImagePath(draftName));
        DraftRepository repository = DraftRepository.getInstance();
        ListBuilder<DraftTable> listBuilder = ListBuilder.create();
        listBuilder.add(table);
        // CloudUriCallback receives the outcome together with callback.
        repository.uploadDrafts(listBuilder.getItems(), new CloudUriCallback(this, callback));
    }

    public void queueNoteSave(Note note) {
        // Message.obtain(handler) sets the target that handleMessage checks; messages are handled
        // one at a time in sending order on the worker thread.
        Message msg = Message.obtain(handler);
        msg.what = BackupHandler.MSG_PENDING_SAVE_NOTE;
        // A non-Note object is ignored by the handler without changing busy.
        msg.obj = note;
        handler.sendMessage(msg);
    }

    public void queueBitmapSave(Bitmap bitmap) {
        Message msg = Message.obtain(handler);
        msg.what = BackupHandler.MSG_PENDING_SAVE_BITMAP;
        // If this is not a Bitmap, the handler clears busy and saves nothing.
        msg.obj = bitmap;
        handler.sendMessage(msg);
    }

    public void queueDraftSave(DraftTable draft) {
        Message msg = Message.obtain(handler);
        msg.what = BackupHandler.MSG_PENDING_SAVE_DRAFT;
        // The draft message ends a backup: busy is cleared after the save, or at once if the
        // object is not a DraftTable.
        msg.obj = draft;
        handler.sendMessage(msg);
    }

    public interface ISaveYueGaoBitmapCallback {
        /**
         * saveBitmap passes null when there is no handler or no folder.
         */
        void onSaveResult(String bitmapPath);
    }

    public static class BackupHandler extends Handler {
        /**
         * Message codes: mode switches are 1 to 3, saves 4 to 6, and the two negative codes only
         * change state. The MODE_ values are the numbers later passed to IDraftBackupCallback.
         */
        private static final int MSG_PENDING_SAVE_BITMAP = 4;
        private static final int MSG_PENDING_SAVE_NOTE = 5;
        private static final int MSG_PENDING_SAVE_DRAFT = 6;
        private static final int MSG_RESET_STATE = -1;
        private static final int MSG_CLEAR_CALLBACK = -2;
        private static final int MSG_SET_LOCAL_MODE = 1;
        private static final int MSG_SET_CLOUD_MODE = 2;
        private static final int MSG_SET_SYSTEM_MODE = 3;
        private static final int MODE_LOCAL = 1;
        private static final int MODE_CLOUD = 2;
        private static final int MODE_SYSTEM = 3;
        /**
         * Written on the worker thread and read by DraftBackupManager from other threads, hence
         * volatile.
         */
        public volatile boolean busy = false;
        public volatile int mode = MODE_LOCAL;
        /**
         * These two hold the result of the latest write in saveBitmapData and saveNoteData.
         */
        public volatile boolean bitmapSaved = false;
        public volatile boolean noteSaved = false;
        /**
         * Fixed for this handler's life; handleMessage drops messages whose target handler carries
         * a different id.
         */
        public String sessionId = DraftConverter.generateIdentity(System.currentTimeMillis());
        public String folder;
        public IDraftBackupCallback callback;
        /**
         * The session's working draft: saves copy fields into it, then store renamed clones of it.
         */
        public DraftTable draft;

        public BackupHandler(Looper looper, DraftBackupManager manager) {
            super(looper);
            // Reads the manager's fields, so the manager must have set them before building the
            // handler.
            this.folder = DraftBackupManager.getBasePath(manager);
            this.callback = DraftBackupManager.getCallback(manager);
            initDraft();
        }

        public static boolean isBusy(BackupHandler backupHandler) {
            return backupHandler.busy;
        }

        public static int getMode(BackupHandler backupHandler) {
            return backupHandler.mode;
        }

        public final void resetIdentity() {
            // Each mode switch gives the draft the identity generateIdentity(0), which a
            // system-mode save then keeps on its stored record.
            draft.setIdentity(DraftConverter.generateIdentity(0));
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            // The target is the handler the message was sent to.
            Handler handler = msg.getTarget();
            if (!(handler instanceof BackupHandler)) {
                return;
            }
            BackupHandler backupHandler = (BackupHandler) handler;
            if (!TextUtils.equals(this.sessionId, backupHandler.sessionId)) {
                return; //过期消息
            }
            switch (msg.what) {
                case MSG_SET_CLOUD_MODE:
                    // Each mode switch marks a backup as running; the previous mode stays in
                    // effect until the worker reaches this message.
                    busy = true;
                    mode = MODE_CLOUD;
                    resetIdentity();
                    break;
                case MSG_SET_SYSTEM_MODE:
                    busy = true;
                    mode = MODE_SYSTEM;
                    resetIdentity();
                    break;
                case MSG_SET_LOCAL_MODE:
                    busy = true;
                    mode = MODE_LOCAL;
                    resetIdentity();
                    break;
                case MSG_RESET_STATE:
                    // Only busy is cleared; mode, callback and draft stay as they were.
                    busy = false;
                    break;
                case MSG_CLEAR_CALLBACK:
                    this.callback = null;
                    break;
                case MSG_PENDING_SAVE_NOTE:
                    if (!(msg.obj instanceof Note)) {
                        // Unlike the bitmap and draft cases, a wrong object here leaves busy
                        // unchanged.
                        return;
                    }
                    saveNoteData((Note) msg.obj);
                    break;
                case MSG_PENDING_SAVE_BITMAP:
                    if (!(msg.obj instanceof Bitmap)) {
                        busy = false;
                        return;
                    }
                    saveBitmapData((Bitmap) msg.obj);
                    break;
                case MSG_PENDING_SAVE_DRAFT:
                    if (!(msg.obj instanceof DraftTable)) {
                        busy = false;
                        return;
                    }
                    // Local mode writes to the manuscript store; cloud and system modes both go
                    // through saveCloudDraft.
                    if (mode == MODE_LOCAL) {
                        saveLocalDraft((DraftTable) msg.obj);
                    } else {
                        saveCloudDraft((DraftTable) msg.obj);
                    }
                    // Runs after either save returns, including its failure path, so busy is
                    // cleared whether or not the draft was stored.
                    busy = false;
                    break;
            }
        }

        public final void saveNoteData(Note note) {
            // Written as <draftName>.info directly under folder.
            noteSaved = FileUtils.writeSerializable(folder, draft.getDraftName().concat(".info"), note);
        }

        public final void saveBitmapData(Bitmap bitmap) {
            bitmapSaved = ImageUtils.saveBitmapToFile2(bitmap, new BitmapAttrs()
                    .setFolder(folder)
                    .setName(draft.getDraftName()));
            if (callback == null) {
                return;
            }
            if (bitmapSaved) {
                // The reported path is folder joined with the draft name, with nothing appended.
                callback.onSaveBitmapSucceed(mode, folder.concat(draft.getDraftName()));
            } else {
                callback.onSaveBitmapFailed(mode);
            }
        }

        public final void initDraft() {
            draft = new DraftTable();
            draft.setIdentity(DraftConverter.generateIdentity(0));
            // The name is derived from the backup folder path; a timestamp name is used only when
            // that yields nothing.
            String folderName = DraftConverter.toDuPath(folder);
            if (TextUtils.isEmpty(folderName)) {
                folderName = "草稿" + System.currentTimeMillis(); //兜底
            }
            draft.setDraftName(folderName);
        }

        public final void saveCloudDraft(DraftTable cloudDraft) {
            DraftCache cloudCache = DraftRepository.getInstance().getLocalStore();
            cloudCache.setCurrentDraft(draft);
            // Takes the cache's next identity number and formats it; this string becomes the
            // stored record's draft name.
            String newIdentity = DraftConverter.generateIdentity(cloudCache.nextIdentity());
            // Files are written before any fields change, so on failure the session draft is left
            // as it was and handleMessage still clears busy.
            if (!cloudCache.writeDraftFiles(folder, draft, newIdentity)) {
                if (callback != null) {
                    callback.onSaveDraftFailed(mode);
                }
                return;
            }
            // Fields are copied from cloudDraft into the session draft.
            copyDraftFields(draft, cloudDraft);

            // Draft type 1 with save type 2 here, against type 3 with save type 1 in
            // saveLocalDraft.
            draft.setDraftType(1);
            draft.setSaveType(2);//设置云草稿标志
            if (TextUtils.isEmpty(draft.getDraftUiTitle())) {
                draft.setDraftUiTitle("自动保存");
            }
            //添加到记录表，并持久化
            DraftTable saveTable = draft.clone();
            saveTable.setDraftName(newIdentity);
            // Only a cloud-mode save keeps the identity of the passed draft; a system-mode save
            // keeps the one set by resetIdentity.
            if (mode == MODE_CLOUD) {
                saveTable.setIdentity(cloudDraft.getIdentity());
            }

            // The record is added with a null key and then flushed before success is reported.
            cloudCache.putTable(null, saveTable);
            cloudCache.flush();
            if (callback != null) {
                callback.onSaveDraftSucceed(mode);
            }

            EventBusHelper.post(new EmptyModelM());
        }

        public final void saveLocalDraft(DraftTable manuscriptDraft) {
            DraftStore manuscriptCache = DraftRepository.getInstance().getManuscriptStore();
            manuscriptCache.setCurrentDraft(draft);
            // Same steps as saveCloudDraft, but on the manuscript store with its own identity
            // sequence.
            String newIdentity = DraftConverter.generateIdentity(manuscriptCache.nextIdentity());
            if (!manuscriptCache.saveDraftFiles(folder, draft, newIdentity)) {
                if (callback != null) {
                    callback.onSaveDraftFailed(mode);
                }
                return;
            }
            copyDraftFields(draft, manuscriptDraft);
            if (TextUtils.isEmpty(draft.getDraftUiTitle())) {
                draft.setDraftUiTitle("系统备份");
            }
            draft.setDraftType(3);
            draft.setSaveType(1);
            //添加到记录表，并持久化
            DraftTable saveTable = draft.clone();
            saveTable.setDraftName(newIdentity);
            // The clone, not the session draft, becomes the store's current draft, and it is
            // stored under the passed draft's identity.
            manuscriptCache.setCurrentDraft(saveTable);
            manuscriptCache.putDraft(manuscriptDraft.getIdentity(), saveTable);

            manuscriptCache.flush();
            if (callback != null) {
                callback.onSaveDraftSucceed(mode);
            }

            // Listeners get PlaceholderBean for local saves, while cloud and system saves post
            // EmptyModelM.
            EventBusHelper.post(new PlaceholderBean());
        }

        public void copyDraftFields(DraftTable source, DraftTable target) {
            // With no target nothing changes, not even the save time.
            if (target == null) {
                return;
            }

            // Copies the second argument's fields onto the first, leaving its identity and draft
            // name as they were.
            source.setCloudDraftUri(target.getCloudDraftUri());
            source.setOrderId(target.getOrderId());
            source.setDraftUiTitle(target.getDraftUiTitle());
            source.setNoteType(target.getNoteType());
            source.setTagId(target.getTagId());
            source.setCanvasStyle(target.getCanvasStyle());
            source.setPicCount(target.getPicCount());
            source.setStrokeCount(target.getStrokeCount());
            source.setRootNoteId(target.getRootNoteId());
            source.setPreNoteId(target.getPreNoteId());
            source.setPreAuthorJid(target.getPreAuthorJid());
            source.setMaxUri(target.getMaxUri());
            source.setDirectionMode(target.getDirectionMode());
            source.setCanvasWidth(target.getCanvasWidth());
            source.setCanvasHeight(target.getCanvasHeight());
            source.setCreateTime(target.getCreateTime());
            // The save time is set to now instead of being copied.
            source.setSaveTime(System.currentTimeMillis());
            source.setEngineVersion(target.getEngineVersion());
        }

        public String getDraftName() {
            return draft.getDraftName();
        }
    }

    /**
     * BackupHandler calls these on the worker thread; mode is 1 for local, 2 for cloud or 3 for
     * system. After MSG_CLEAR_CALLBACK the handler makes no more of these calls.
     */
    public interface IDraftBackupCallback {

        void onSaveDraftFailed(int mode);

        void onSaveDraftSucceed(int mode);

        void onSaveBitmapFailed(int mode);

        void onSaveBitmapSucceed(int mode, String bitmapPath);
    }
}
