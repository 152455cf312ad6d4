/*
 * Coordinates draft storage for the current user scope: a local DraftCache, a DraftStore that also
 * receives drafts moved to trash, and cloud and manuscript managers, all loaded together whenever
 * the scope's jid or storage type changes. List loads go through FileUtils.execute with task
 * classes. Each task waits for a store's pending load by registering as its callback, then sorts
 * the tables and converts them to UiDraft lists. Uploads clone tables found in a store, point
 * their URIs at that store's files and pass them to DraftCloudSync, while exportDraft copies a
 * file into a native note folder or the local store. updateScope has to run first, or loadDrafts
 * reports null.
 */
package app.draft.store;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.draft.convert.DraftConverter;
import app.draft.sync.DraftCloudSync;
import app.draft.sync.DraftSyncManager;
import app.file.FileUtils;
import app.util.AppUtils;

import com.lanberix.huabar.http.file.DownloadCallback;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;
import com.lanberix.openglnew.draft.manager.CloudDraftManager;
import com.lanberix.openglnew.draft.manager.ManuscriptDraftManager;
import com.lanberix.openglnew.draft.model.DraftTable;
import com.lanberix.openglnew.draft.model.UiDraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DraftRepository {
    /**
     * Created on the first getInstance call; the field is public and not final.
     */
    public static DraftRepository instance;
    /**
     * Null until updateScope receives a non-null scope; loadDrafts, downloadDrafts and exportDraft
     * check it before use.
     */
    public DraftScope scope;
    public DraftStore manuscriptStore = new DraftStore();
    public DraftCache localStore = new DraftCache();
    public CloudDraftManager cloudManager = new CloudDraftManager();
    public ManuscriptDraftManager manuscriptManager = new ManuscriptDraftManager();

    public static DraftRepository getInstance() {
        if (instance == null) {
            instance = new DraftRepository();
        }

        return instance;
    }

    /**
     * A null scope is ignored, so the current stores stay loaded.
     */
    public void updateScope(DraftScope newScope) {
        if (newScope == null) {
            return;
        }

        if (scope == null) {
            applyScope(newScope);
            return;
        }

        // Reloads only when the jid or storage type differs. An unchanged jid with storage type 5
        // becoming 6 reloads all four components, while an equal scope leaves them as loaded.
        if (!TextUtils.equals(newScope.getJid(), scope.getJid())
                || newScope.getStorageType() != scope.getStorageType()) {
            applyScope(newScope);
        }
    }

    public final void applyScope(DraftScope newScope) {
        // The field is set first because cloudManager is loaded from the field rather than the
        // argument; all four components receive the same scope object.
        scope = newScope;
        localStore.load(newScope);
        cloudManager.load(scope);
        manuscriptStore.load(newScope);
        manuscriptManager.load(newScope);
    }

    public void loadDrafts(IFileOperateCallback<List<UiDraft>> onLoadedCallback) {
        if (onLoadedCallback == null) {
            return;
        }

        if (scope == null) {
            // With no scope the callback receives null at once, before any task is queued.
            onLoadedCallback.onFileOperateResult(null);
            return;
        }

        // MergeLoadTask builds its own caches from the scope's jid and does not read localStore or
        // manuscriptStore.
        FileUtils.execute(new MergeLoadTask(this, onLoadedCallback));
    }

    /**
     * Unlike loadDrafts, a null callback is passed on rather than rejected, and no scope is
     * required.
     */
    public void loadManuscriptDrafts(IFileOperateCallback<List<UiDraft>> onLoadedCallback) {
        if (manuscriptStore == null) {
            FileUtils.notifyResult(onLoadedCallback, null);
        } else {
            FileUtils.execute(new ManuscriptLoadTask(this, manuscriptStore, onLoadedCallback));
        }
    }

    public void loadLocalDrafts(IFileOperateCallback<List<UiDraft>> onLoadedCallback) {
        if (onLoadedCallback == null) {
            return;
        }

        // Without a local store the method returns without notifying the callback.
        if (localStore == null) {
            return;
        }

        FileUtils.execute(new LocalLoadTask(this, localStore, onLoadedCallback));
    }

    /**
     * An unknown identity changes nothing; otherwise only the save time is updated and the whole
     * manuscript store is flushed.
     */
    public void touchDraft(String identity) {
        if (manuscriptStore == null) {
            return;
        }

        DraftTable table = manuscriptStore.findTable(identity);
        if (table == null) {
            return;
        }

        table.setSaveTime(System.currentTimeMillis());
        manuscriptStore.flush();
    }

    /**
     * The rename and flush run in PutAndFlushTask through FileUtils.execute; a missing local store
     * reports null at once.
     */
    public void renameDraft(String identity, String newName, IFileOperateCallback<Void> onRenamedCallback) {
        if (localStore == null) {
            FileUtils.notifyResult(onRenamedCallback, null);
            return;
        }

        FileUtils.execute(new PutAndFlushTask(this, identity, newName, onRenamedCallback));
    }

    /**
     * Reports false at once for an empty identity list or a missing store; otherwise RemoveAllTask
     * does the removal through FileUtils.execute.
     */
    public void removeDraftsAsync(List<String> identities, IFileOperateCallback<Boolean> onRemovedCallback) {
        if (localStore == null || manuscriptStore == null || AppUtils.isCollectionEmpty(identities)) {
            FileUtils.notifyResult(onRemovedCallback, false);
            return;
        }

        FileUtils.execute(new RemoveAllTask(this, identities, onRemovedCallback));
    }

    /**
     * Deletes each identity from the manuscript store and flushes once after the loop instead of
     * per item; with no identities nothing is flushed.
     */
    public void deleteDrafts(List<String> identities) {
        if (manuscriptStore != null && !AppUtils.isCollectionEmpty(identities)) {
            for (String identity : identities) {
                manuscriptStore.deleteDraft(identity);
            }

            manuscriptStore.flush();
        }
    }

    /**
     * With no cloud manager the callback, if any, receives limits 0 and 0 at once.
     */
    public void fetchCloudDraftLimit(CloudDraftManager.CloudDraftLimitCallback callback) {
        if (cloudManager == null) {
            if (callback != null) {
                callback.onCloudDraftLimit(0, 0);
            }
        } else {
            cloudManager.addLimitCallback(callback);
        }
    }

    /**
     * With no manuscript manager the callback, if any, receives true at once.
     */
    public void fetchManuscriptData(ManuscriptDraftManager.ManuscriptDataCallback callback) {
        if (manuscriptManager == null) {
            if (callback != null) {
                callback.onManuscriptData(true);
            }
        } else {
            manuscriptManager.fetchManuscriptData(callback);
        }
    }

    public void refreshCloudLimit(CloudDraftManager.CloudDraftLimitCallback onLimitChangedCallback) {
        if (cloudManager == null) {
            if (onLimitChangedCallback != null) {
                onLimitChangedCallback.onCloudDraftLimit(0, 0);
            }

            return;
        }

        // Unlike fetchCloudDraftLimit, the manager is marked loading before the callback is added.
        cloudManager.markLoading();
        cloudManager.addLimitCallback(onLimitChangedCallback);
    }

    public void checkDraft(DraftTable draft, IFileOperateCallback<Boolean> onCheckedCallback) {
        // A null draft reports false without queuing SetDuUriTask.
        if (draft == null) {
            FileUtils.notifyResult(onCheckedCallback, false);
            return;
        }

        FileUtils.execute(new SetDuUriTask(this, onCheckedCallback, draft));
    }

    public void downloadDrafts(List<? extends DraftTable> drafts, DownloadCallback downloadCallback) {
        if (AppUtils.isCollectionEmpty(drafts)) {
            if (downloadCallback != null) {
                downloadCallback.onFinish(null);
            }

            return;
        }

        // Without a scope the jid is empty, getDownloadPath returns null for it, and the download
        // ends through onFinish(null) below.
        String jid = scope != null ? scope.getJid() : "";

        String destPath = DraftPaths.getInstance().getDownloadPath(jid);
        if (TextUtils.isEmpty(destPath)) {
            if (downloadCallback != null) {
                downloadCallback.onFinish(null);
            }

            return;
        }

        // getDownloadPath creates the folder only when it rebuilds the path, so a cached path's
        // folder is created again here before downloading.
        FileUtils.createDirIfNotExists(destPath);
        new DraftSyncManager().downloadDrafts(drafts, destPath, downloadCallback);
    }

    /**
     * Drafts go to DraftCloudSync as given, without the lookup, clone and URI rewrite done by
     * uploadLocalDrafts.
     */
    public void uploadDrafts(List<? extends DraftTable> drafts, IFileOperateCallback<DraftTable> uploadCallback) {
        if (AppUtils.isCollectionEmpty(drafts)) {
            if (uploadCallback != null) {
                uploadCallback.onFileOperateResult(null);
            }
        } else {
            new DraftCloudSync().start(drafts, uploadCallback);
        }
    }

    public void uploadLocalDrafts(List<? extends DraftTable> uiDrafts, IFileOperateCallback<DraftTable> uploadCallback) {
        if (AppUtils.isCollectionEmpty(uiDrafts) || localStore == null) {
            if (uploadCallback != null) {
                uploadCallback.onFileOperateResult(null);
            }

            return;
        }

        // While a sync is running the call returns without notifying the callback.
        if (DraftCloudSync.isRunning()) {
            return;
        }

        List<DraftTable> drafts = new ArrayList<>(uiDrafts.size());
        for (DraftTable uiDraft : uiDrafts) {
            if (uiDraft == null) {
                continue;
            }

            DraftTable table = localStore.findByIdentity(uiDraft.getIdentity());
            if (table == null) {
                continue;
            }

            // The clone, not the cached table, receives the UI order id and the rewritten URIs; a
            // null clone abandons the whole upload without notifying the callback.
            DraftTable copy = table.clone();
            if (copy == null) {
                return;
            }

            copy.setOrderId(uiDraft.getOrderId());
            copy.setDuUri(localStore.joinDuPath(copy.getDraftName()));

            // An image URI that already contains an http URL is kept; any other is rebuilt with
            // joinWithBase from the draft name.
            if (!AppUtils.containsHttpUrl(copy.getImageUri())) {
                copy.setImageUri(localStore.joinWithBase(copy.getDraftName()));
            }

            drafts.add(copy);
        }

        new DraftCloudSync().start(drafts, uploadCallback);
    }

    /**
     * Follows the same flow as uploadLocalDrafts, but tables come from the manuscript store and
     * each clone keeps its own order id.
     */
    public void uploadManuscriptDrafts(List<? extends DraftTable> uiDrafts, IFileOperateCallback<DraftTable> uploadCallback) {
        if (AppUtils.isCollectionEmpty(uiDrafts) || localStore == null) {
            if (uploadCallback != null) {
                uploadCallback.onFileOperateResult(null);
            }

            return;
        }

        if (DraftCloudSync.isRunning()) {
            return;
        }

        List<DraftTable> drafts = new ArrayList<>(uiDrafts.size());
        for (DraftTable uiDraft : uiDrafts) {
            if (uiDraft == null) {
                continue;
            }

            DraftTable table = manuscriptStore.findTable(uiDraft.getIdentity());
            if (table == null) {
                continue;
            }

            DraftTable copy = table.clone();
            if (copy == null) {
                return;
            }

            copy.setDuUri(manuscriptStore.joinDuPath(copy.getDraftName()));

            if (!AppUtils.containsHttpUrl(copy.getImageUri())) {
                copy.setImageUri(manuscriptStore.joinWithBase(copy.getDraftName()));
            }

            drafts.add(copy);
        }

        new DraftCloudSync().start(drafts, uploadCallback);
    }

    public boolean isSyncing() {
        return DraftCloudSync.isRunning();
    }

    public DraftCache getLocalStore() {
        return localStore;
    }

    public DraftStore getManuscriptStore() {
        return manuscriptStore;
    }

    public boolean exportDraft(DraftTable draft, String targetPath) {
        if (draft == null) {
            return false;
        }

        // Canvas style 6 goes into the local draft store; any other style becomes a native note
        if (draft.getCanvasStyle() != 6) {
            // Stays null without a scope, which makes the export return false.
            String nativeNoteDir = null;

            if (scope != null) {
                nativeNoteDir = DraftPaths.getInstance().getNativeNoteDir(
                        draft.getCanvasStyle(), DraftScope.extractJid(scope));
            }

            if (TextUtils.isEmpty(nativeNoteDir)) {
                return false;
            }

            FileUtils.createDirIfNotExists(nativeNoteDir);

            StringBuilder builder = new StringBuilder();

            // The name is net- followed by the current time in milliseconds; the .du file and the
            // serialized Note both use it.
            String netName = builder.append("net-").append(System.currentTimeMillis()).toString();
            builder.delete(0, builder.length());

            String duPath = builder.append(nativeNoteDir).append(netName).append(".du").toString();
            // When the copy from targetPath fails, no Note is written and false is returned.
            if (!FileUtils.copyFile(targetPath, duPath)) {
                return false;
            }

            // The Note takes its metadata from the draft, with netName as its title, so the note
            // and its .du file share one name.
            Note note = new Note();
            note.setNoteCreateTime(draft.getCreateTime());
            note.setNoteStyle(draft.getCanvasStyle());
            note.setNoteType(draft.getNoteType());
            note.setNoteTitle(netName);
            note.setWidth(draft.getCanvasWidth());
            note.setHeight(draft.getCanvasHeight());
            note.setNailPath(draft.getImageUri());
            note.setStrokecount(draft.getStrokeCount());
            note.setOrderId(draft.getOrderId());
            note.setmPicNum(draft.getPicCount());

            FileUtils.writeSerializable(nativeNoteDir, netName, note);
        } else {
            if (localStore == null) {
                return false;
            }

            String basePath = localStore.getBaseDir();
            if (TextUtils.isEmpty(basePath)) {
                return false;
            }

            String title;
            StringBuilder builder = new StringBuilder();

            // The prefix from DraftConverter.toDuPath(basePath) names the new .du file inside
            // basePath and becomes the copy's draft name.
            String prefix = DraftConverter.toDuPath(basePath);
            if (TextUtils.isEmpty(prefix)) {
                return false;
            }

            builder.append(basePath).append(prefix).append(".du");
            if (!FileUtils.copyFile(targetPath, builder.toString())) {
                return false;
            }

            builder.delete(0, builder.length());

            title = draft.getDraftUiTitle();
            // The title gets one net- prefix. An empty title becomes net- plus the time in
            // milliseconds, Sketch becomes net-Sketch, and net-Sketch stays as it is.
            if (TextUtils.isEmpty(title)) {
                title = builder.append("net-").append(System.currentTimeMillis()).toString();
            } else {
                if (!title.startsWith("net-")) {
                    title = builder.append("net-").append(title).toString();
                }
            }

            // A new table with an identity from generateIdentity is stored, so the source draft's
            // entry is left as it was.
            DraftTable copy = new DraftTable();
            DraftConverter.copyDraft(draft, copy);
            copy.setIdentity(DraftConverter.generateIdentity(0L));
            copy.setDraftName(prefix);
            copy.setDraftUiTitle(title);
            copy.setSaveTime(System.currentTimeMillis());
            copy.setChanged(true);
            copy.setSaveType(2);

            // fillUris runs before putTable so the stored entry already carries its URIs; flush
            // then writes the store.
            localStore.fillUris(copy);
            localStore.putTable(null, copy);
            localStore.flush();
        }

        return true;
    }

    public final void sortDrafts(List<DraftTable> drafts) {
        if (AppUtils.isCollectionEmpty(drafts)) {
            return;
        }

        // Sorts in place; Collections.sort is stable, so drafts the comparator treats as equal
        // keep their merged order.
        Collections.sort(drafts, new SaveTimeComparator(this));
    }

    /**
     * Moves a local draft into the manuscript store with delete flag 1. Returns false before
     * either store's tables are touched when the draft, the prefix, the saved files or the clone
     * is missing.
     */
    public final boolean moveDraftToTrash(String identity) {
        DraftTable table = localStore.findByIdentity(identity);
        if (table == null) {
            return false;
        }

        String prefix = DraftConverter.toDuPath(manuscriptStore.getBaseDir());
        if (TextUtils.isEmpty(prefix)) {
            return false;
        }

        if (!manuscriptStore.saveDraftFiles(localStore.getBaseDir(), table, prefix)) {
            return false;
        }

        DraftTable copy = table.clone();
        if (copy == null) {
            return false;
        }

        // The trashed copy is put into the manuscript store before the local entry is deleted, so
        // the draft sits in at least one store at every step.
        copy.setSaveType(2);
        copy.setDraftName(prefix);
        copy.setIdentity(DraftConverter.generateIdentity(0L));
        copy.setDeleteFlag(1);
        copy.setDeleteTime(System.currentTimeMillis());
        manuscriptStore.putDraft(copy.getIdentity(), copy);
        localStore.deleteDraft(table.getIdentity());
        return true;
    }

    /**
     * Returns null, not an empty list, for an empty input. Drafts that loadAspectRatio maps to
     * null are dropped, so the result can be shorter than the input.
     */
    public final List<UiDraft> toUiDraftList(List<DraftTable> drafts) {
        if (AppUtils.isCollectionEmpty(drafts)) {
            return null;
        }

        ArrayList<UiDraft> uiDrafts = new ArrayList<>(drafts.size());

        for (DraftTable draft : drafts) {
            UiDraft uiDraft = DraftConverter.loadAspectRatio(draft);
            if (uiDraft == null) {
                continue;
            }

            uiDrafts.add(uiDraft);
        }

        return uiDrafts;
    }

    // === Accessors for the tasks ===

    public static DraftCache localStoreOf(DraftRepository repository) {
        return repository.localStore;
    }

    public static DraftStore manuscriptStoreOf(DraftRepository repository) {
        return repository.manuscriptStore;
    }

    public static DraftScope scopeOf(DraftRepository repository) {
        return repository.scope;
    }

    /**
     * Removing a local draft moves it to the trash (the manuscript store).
     */
    public static boolean removeDraft(DraftRepository repository, String identity) {
        return repository.moveDraftToTrash(identity);
    }

    /**
     * Names the user and storage type that stores load; setters return this for chaining, as in
     * new DraftScope().setJid(jid).setStorageType(6).
     */
    public static class DraftScope {
        @NonNull
        public String jid;
        public int storageType;

        public static String extractJid(DraftScope scope) {
            // Reads the field directly, so a null scope throws NullPointerException; exportDraft
            // and loadDrafts check the scope first.
            return scope.jid;
        }

        public String getJid() {
            return jid;
        }

        public DraftScope setJid(@NonNull String jid) {
            this.jid = jid;
            return this;
        }

        public DraftScope setStorageType(int storageType) {
            this.storageType = storageType;
            return this;
        }

        public int getStorageType() {
            return storageType;
        }
    }

    /**
     * Loads local drafts for one callback. run either waits on a pending cache load by registering
     * as its callback or reports at once. The tables are then sorted, converted and delivered, and
     * every reference is dropped.
     */
    private static class LocalLoadTask implements Runnable, IFileOperateCallback<DraftItem> {
        public DraftRepository repository;
        public IFileOperateCallback<List<UiDraft>> callback;
        public DraftCache store;

        public LocalLoadTask(DraftRepository repository, DraftCache store, IFileOperateCallback<List<UiDraft>> callback) {
            this.repository = repository;
            this.store = store;
            this.callback = callback;
        }

        @Override
        public void onFileOperateResult(DraftItem result) {
            List<DraftTable> drafts = store.getTables();
            repository.sortDrafts(drafts);
            FileUtils.notifyResult(callback, repository.toUiDraftList(drafts));
            repository = null;
            callback = null;
            store = null;
        }

        @Override
        public void run() {
            if (store.isPending()) {
                store.setCallback(this);
            } else {
                // The cache is passed only as a result value; the tables are read from the store
                // field.
                onFileOperateResult(store);
            }
        }
    }

    /**
     * Follows the same flow as LocalLoadTask, but reads the manuscript DraftStore through
     * collectTables.
     */
    private static class ManuscriptLoadTask implements Runnable, IFileOperateCallback<DraftItem> {
        public IFileOperateCallback<List<UiDraft>> callback;
        public DraftStore store;
        public DraftRepository repository;

        public ManuscriptLoadTask(DraftRepository repository, DraftStore store, IFileOperateCallback<List<UiDraft>> callback) {
            this.repository = repository;
            this.store = store;
            this.callback = callback;
        }

        @Override
        public void onFileOperateResult(DraftItem result) {
            List<DraftTable> drafts = store.collectTables();
            repository.sortDrafts(drafts);
            FileUtils.notifyResult(callback, repository.toUiDraftList(drafts));
            repository = null;
            store = null;
            callback = null;
        }

        @Override
        public void run() {
            if (store.isPending()) {
                store.setCallback(this);
            } else {
                onFileOperateResult(store);
            }
        }
    }

    /**
     * Loads up to three storage types (6, 5, 4) into fresh caches that each report back to this
     * task. Tables are collected into drafts and delivered once every started loader has reported.
     */
    private static class MergeLoadTask implements Runnable, IFileOperateCallback<DraftItem> {
        public DraftRepository repository;
        public IFileOperateCallback<List<UiDraft>> callback;
        public DraftCache manuscriptLoader;
        public DraftCache localLoader;
        public DraftCache cloudLoader;
        public List<DraftTable> drafts;

        public MergeLoadTask(DraftRepository repository, IFileOperateCallback<List<UiDraft>> callback) {
            this.repository = repository;
            this.callback = callback;
            drafts = new ArrayList<>();
        }

        @Override
        public void onFileOperateResult(DraftItem result) {
            // Non-cache results are ignored; the identity checks below match the reporting cache
            // to its loader field.
            if (!(result instanceof DraftCache)) {
                return;
            }

            if (result == manuscriptLoader) {
                List<DraftTable> manuscripts = manuscriptLoader.getTables();
                if (!AppUtils.isCollectionEmpty(manuscripts)) {
                    drafts.addAll(manuscripts);
                }
                // Clearing a loader field marks it as reported for the delivery check below.
                manuscriptLoader = null;
            } else if (result == localLoader) {
                List<DraftTable> locals = localLoader.getTables();

                if (!AppUtils.isCollectionEmpty(locals)) {
                    drafts.addAll(locals);
                }

                localLoader = null;
            } else if (result == cloudLoader) {
                List<DraftTable> clouds = cloudLoader.getTables();
                if (!AppUtils.isCollectionEmpty(clouds)) {
                    drafts.addAll(clouds);
                }

                cloudLoader = null;
            }

            // Deliver once every started loader has reported back
            if (manuscriptLoader == null && localLoader == null && cloudLoader == null) {
                // Without a callback the collected drafts are discarded instead of delivered.
                if (callback == null) {
                    repository = null;
                    drafts.clear();
                    return;
                }

                repository.sortDrafts(drafts);
                FileUtils.notifyResult(callback, repository.toUiDraftList(drafts));

                repository = null;
                drafts.clear();
                callback = null;
            }
        }

        @Override
        public void run() {
            // A separate scope takes only the jid; its storage type is set before each load call.
            DraftScope scope = new DraftScope();
            scope.setJid(DraftScope.extractJid(repository.scope));

            manuscriptLoader = new DraftCache();
            // The callback is set before load so the cache's completion reaches
            // onFileOperateResult.
            manuscriptLoader.setCallback(this);
            scope.setStorageType(6);
            manuscriptLoader.load(scope);

            // Mode 2 loads only storage type 6; mode 1 skips type 5, mode 0 skips type 4
            int abandonMode = AppUtils.getAbandonDrawingboardMode();
            // In mode 2 only the type-6 loader exists, so its report alone leads to delivery; in
            // mode 0, delivery waits for types 6 and 5.
            if (abandonMode == 2) {
                return;
            }

            if (abandonMode != 1) {
                localLoader = new DraftCache();
                localLoader.setCallback(this);
                scope.setStorageType(5);
                localLoader.load(scope);
            }

            if (abandonMode != 0) {
                cloudLoader = new DraftCache();
                cloudLoader.setCallback(this);
                scope.setStorageType(4);
                cloudLoader.load(scope);
            }
        }
    }
}
