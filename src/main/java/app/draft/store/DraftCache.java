/*
 * Keeps the in-memory set of DraftTable records for one draft directory in step with the ".du"
 * files there and with a serialized "draft.bak" snapshot. execute resolves the directory, and
 * initDrafts then either reads the snapshot asynchronously or schedules DraftInitTask. That task
 * scans the files through loadTablesFromFiles, installs the result and writes a fresh snapshot.
 * mergeTables lets a snapshot's tables be topped up with files chosen by DraftFileFilter. The
 * static LOCK, shared by every instance, guards iteration and structural changes of the set.
 * getTables hands out clones, while findByIdentity returns live entries.
 */
package app.draft.store;

import android.text.TextUtils;

import app.file.FileUtils;
import app.file.ListBuilder;
import app.util.AppUtils;
import app.util2.AppHelper;
import app.draft.convert.DraftConverter;

import com.lanberix.huabar.model.Note;
import com.lanberix.openglnew.draft.model.DraftBackup;
import com.lanberix.openglnew.draft.model.DraftTable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Cache for draft tables in a draft directory.
 * Manages reading, writing, and caching of local drafts.
 */
public class DraftCache extends DraftItem {

    /**
     * Volatile, so that the unlocked null and emptiness checks and the double-checked test in
     * ensureTableSet see a set published by another thread. The field stays null until a load or
     * ensureTableSet creates the set.
     */
    public volatile LinkedHashSet<DraftTable> tables;
    public static final String TAG2 = "t";
    /**
     * Static, so one monitor serializes set access across every DraftCache instance. getLock
     * exposes it to DraftInitTask.
     */
    public static final Object LOCK = new Object();

    // === Public API methods ===

    /**
     * Get list of draft tables.
     */
    public List<DraftTable> getTables() {
        // A null or empty set yields null rather than an empty list, so callers must handle null.
        if (AppUtils.isSetEmpty(tables)) {
            return null;
        }
        List<DraftTable> result;
        synchronized (LOCK) {
            result = new ArrayList<>(tables.size());
            for (DraftTable table : tables) {
                if (table == null) {
                    continue;
                }
                // Each live entry is stamped with the current directory before it is cloned, so
                // the copy carries the directory too. Entries whose clone comes back null are left
                // out of the result.
                table.setDraftFolder(this.baseDir);
                DraftTable cloned = table.clone();
                if (cloned == null) {
                    continue;
                }
                result.add(cloned);
            }
        }
        return result;
    }

    /**
     * Set title for a draft.
     */
    public void setDraftTitle(String identity, String title) {
        if (TextUtils.isEmpty(identity) || TextUtils.isEmpty(title)) {
            return;
        }
        // The title is written to the live entry, so later getTables clones and backupTables
        // snapshots pick it up.
        DraftTable table = findByIdentity(identity);
        if (table == null) {
            return;
        }
        table.setDraftUiTitle(title);
    }

    /**
     * Find draft table by identity.
     */
    public DraftTable findByIdentity(String identity) {
        // Returns the cached object itself, not a clone, so changes made by the caller alter the
        // cache.
        if (AppUtils.isSetEmpty(tables) || TextUtils.isEmpty(identity)) {
            return null;
        }
        synchronized (LOCK) {
            for (DraftTable table : tables) {
                if (table == null) {
                    continue;
                }
                if (TextUtils.equals(table.getIdentity(), identity)) {
                    return table;
                }
            }
        }
        return null;
    }

    /**
     * Delete a draft by identity.
     */
    public void deleteDraft(String identity) {
        if (TextUtils.isEmpty(identity)) {
            return;
        }
        DraftTable found = findByIdentity(identity);
        if (found == null) {
            return;
        }
        String draftName = found.getDraftName();
        // The image, state, info, layer and .du paths derived from the draft name are all deleted
        // before the entry leaves the set. The result of deleteFiles is not consulted before the
        // removal.
        ListBuilder builder = ListBuilder.create();
        String basePath = joinWithBase(draftName);
        builder.add(basePath);
        String statePath = joinStatePath(draftName);
        builder.add(statePath);
        String infoPath = joinInfoPath(draftName);
        builder.add(infoPath);
        String layerPath = joinLayerPath(draftName);
        builder.add(layerPath);
        String duPath = joinDuPath(draftName);
        builder.add(duPath);
        FileUtils.deleteFiles(builder.getItems());
        synchronized (LOCK) {
            tables.remove(found);
        }
    }

    /**
     * Add or update a draft table.
     */
    public void putTable(String uri, DraftTable table) {
        // Puts are dropped until a set exists, that is, before a load or ensureTableSet has
        // created one.
        if (tables == null) {
            return;
        }
        if (table == null) {
            return;
        }
        table.setDraftFolder(this.baseDir);
        // Every put resets the save time to now, overwriting any value the caller set.
        long currentTime = System.currentTimeMillis();
        table.setSaveTime(currentTime);
        fillUris(table);
        synchronized (LOCK) {
            // An existing entry with the same identity is removed. Its files are deleted through
            // deleteDraft only when its draft name differs from the new table's.
            DraftTable existing = findByIdentity(table.getIdentity());
            if (existing != null) {
                if (TextUtils.equals(existing.getDraftName(), table.getDraftName())) {
                    tables.remove(existing);
                } else {
                    // deleteDraft acquires LOCK again. Java monitors are reentrant, so this nested
                    // call does not block.
                    deleteDraft(existing.getIdentity());
                }
            }
            tables.add(table);
        }
    }

    // === Internal methods ===

    /**
     * Flush draft cache to disk.
     */
    public void flush() {
        backupTables();
    }

    @Override
    public void execute() {
        // The directory is re-resolved from type and draftName on each execute, before initDrafts
        // reads it.
        this.baseDir = DraftPaths.getInstance().getNativeNoteDir(type, draftName);
        initDrafts();
    }

    public final void ensureTableSet() {
        if (tables != null) {
            return;
        }
        // The second null test under LOCK stops two racing threads from each installing a set,
        // which would lose entries added to the first set.
        synchronized (LOCK) {
            if (tables != null) {
                return;
            }
            tables = new LinkedHashSet<>();
        }
    }

    /**
     * Returns null when the directory is missing. It also returns null when no .du file is listed,
     * because loadTablesFromFiles does so. DraftInitTask treats either null as a cue to create an
     * empty set.
     */
    public final LinkedHashSet<DraftTable> readTablesFromFile() {
        File baseDir = new File(this.baseDir);
        if (!baseDir.exists()) {
            return null;
        }
        List<File> files = FileUtils.listFiles(baseDir, new DraftFileFilter2(this));
        return loadTablesFromFiles(files);
    }

    public final void loadInBackground() {
        FileUtils.execute(new DraftInitTask(this));
    }

    public final void initDrafts() {
        // reset is called before any outcome is recorded. Without a directory, the load is marked
        // failed and released at once.
        reset();
        if (TextUtils.isEmpty(this.baseDir)) {
            markFailed();
            release();
            return;
        }
        // With no draft.bak present, the files are scanned on the background executor. Otherwise
        // the snapshot is read asynchronously and passed to BackupCallback.
        if (!FileUtils.fileExists(this.baseDir, "draft.bak")) {
            loadInBackground();
            return;
        }
        FileUtils.readSerializableAsync(this.baseDir, "draft.bak", new BackupCallback(this));
    }

    public final void backupTables() {
        if (TextUtils.isEmpty(this.baseDir)) {
            return;
        }
        // An empty or missing set deletes the snapshot instead of writing an empty one, so the
        // next initDrafts goes straight to a file scan.
        if (AppUtils.isSetEmpty(tables)) {
            FileUtils.deleteFileIn(this.baseDir, "draft.bak");
            return;
        }
        DraftBackup<DraftTable> backup = new DraftBackup<>();
        backup.setUserJid(convertedName);
        backup.setNoteStyle(type);
        LinkedHashSet<DraftTable> snapshot;
        // The set is copied under LOCK so that the asynchronous write serializes a fixed group of
        // entries while the live set keeps changing.
        synchronized (LOCK) {
            snapshot = new LinkedHashSet<>(tables);
        }
        backup.setBackupSet(snapshot);
        FileUtils.writeSerializableAsync(this.baseDir, "draft.bak", backup, new LocalTableWriteCallback(this));
    }

    /**
     * cacheTables is extended in place and then becomes the live set. baseDir must be non-null
     * here, because new File throws on a null path.
     */
    public final void mergeTables(LinkedHashSet<DraftTable> cacheTables) {
        File baseDir = new File(this.baseDir);
        List<File> files = FileUtils.listFiles(baseDir, new DraftFileFilter(this, cacheTables));
        LinkedHashSet<DraftTable> newTables = loadTablesFromFiles(files);
        if (!AppUtils.isSetEmpty(newTables)) {
            cacheTables.addAll(newTables);
        }
        synchronized (LOCK) {
            this.tables = cacheTables;
            markSucceeded();
            release();
        }
    }

    /**
     * Keeps only DraftTable entries that match this cache's canvas style, have a positive create
     * time and have a non-empty identity. For example, an entry of another style or with a create
     * time of 0 is dropped. The method never returns null.
     */
    public final LinkedHashSet<DraftTable> filterValid(LinkedHashSet<?> input) {
        LinkedHashSet<DraftTable> result = new LinkedHashSet<>();
        if (AppUtils.isCollectionEmpty(input)) {
            return result;
        }
        for (Object item : input) {
            if (!(item instanceof DraftTable)) {
                continue;
            }
            DraftTable table = (DraftTable) item;
            if (table.getCanvasStyle() != type) {
                continue;
            }
            if (table.getCreateTime() <= 0) {
                continue;
            }
            if (TextUtils.isEmpty(table.getIdentity())) {
                continue;
            }
            result.add(table);
        }
        return result;
    }

    /**
     * Only the .du copy decides the result. The .st copy is attempted even when the .du copy
     * fails. The .layer, .info and image copies run only after the .du copy succeeds, and their
     * outcomes are ignored.
     */
    public boolean writeDraftFiles(String srcDir, DraftTable table, String destDraftName) {
        if (TextUtils.isEmpty(srcDir) || table == null || TextUtils.isEmpty(destDraftName)) {
            return false;
        }
        String fileName = table.getDraftName();
        String duPath = concatNonEmpty(srcDir, fileName, ".du");
        String destDuPath = joinDuPath(destDraftName);
        boolean result = FileUtils.copyFile(duPath, destDuPath);

        String statePath = concatNonEmpty(srcDir, fileName, ".st");
        String destStatePath = joinStatePath(destDraftName);
        FileUtils.copyFile(statePath, destStatePath);

        if (!result) {
            return false;
        }

        String layerPath = concatNonEmpty(srcDir, fileName, ".layer");
        String destLayerPath = joinLayerPath(destDraftName);
        FileUtils.copyFile(layerPath, destLayerPath);

        String infoPath = concatNonEmpty(srcDir, fileName, ".info");
        String destInfoPath = joinInfoPath(destDraftName);
        FileUtils.copyFile(infoPath, destInfoPath);

        String imageUri = table.getImageUri();
        // The image file is copied only when containsHttpUrl reports no HTTP URL in the table's
        // image URI.
        if (!AppUtils.containsHttpUrl(imageUri)) {
            String srcImagePath = concatNonEmpty(srcDir, fileName);
            String destImagePath = joinWithBase(destDraftName);
            FileUtils.copyFile(srcImagePath, destImagePath);
        }

        return true;
    }

    /**
     * Returns null for a null or empty list, but returns an empty set when none of the listed
     * entries qualifies.
     */
    public final LinkedHashSet<DraftTable> loadTablesFromFiles(List<File> files) {
        if (AppUtils.isCollectionEmpty(files)) {
            return null;
        }
        int fileCount = files.size();
        long baseTime = System.currentTimeMillis();
        StringBuilder titleBuilder = new StringBuilder();
        LinkedHashSet<DraftTable> result = new LinkedHashSet<>(fileCount);

        for (int i = 0; i < fileCount; i++) {
            File file = files.get(i);
            if (file == null || !file.isFile()) {
                continue;
            }
            String fileName = file.getName();
            if (TextUtils.isEmpty(fileName)) {
                continue;
            }
            String draftName = removeSuffix(fileName, ".du");
            if (TextUtils.isEmpty(draftName)) {
                continue;
            }
            String infoFileName = toInfoName(draftName);
            Serializable infoObj = FileUtils.readSerializable2(this.baseDir, infoFileName);
            DraftTable table = null;
            if (infoObj instanceof Note) {
                table = DraftConverter.noteToDraft((Note) infoObj);
            }
            if (table == null) {
                table = new DraftTable();
            }
            // baseTime + i gives each file in one pass a different input time for its identity.
            // For example, with a baseTime of 1000, files 0, 1 and 2 use 1000, 1001 and 1002.
            long createTime = baseTime + i;
            String identity = DraftConverter.generateIdentity(createTime);
            table.setIdentity(identity);
            table.setDraftFolder(this.baseDir);
            // These fixed values are set on every scanned table, overriding whatever the info file
            // supplied.
            table.setDraftType(1);
            table.setSaveType(2);
            table.setDraftName(draftName);
            long saveTime = file.lastModified();
            table.setSaveTime(saveTime);
            fillUris(table);
            // One builder is reused across iterations, so it is cleared before each fallback title
            // is built.
            titleBuilder.delete(0, titleBuilder.length());
            String uiTitle = table.getDraftUiTitle();
            // The fallback title is the fixed prefix followed by the 14-digit yyyyMMddHHmmss form
            // of createTime.
            if (TextUtils.isEmpty(uiTitle)) {
                titleBuilder.append("草稿");
                String timeSuffix = AppHelper.formatDate(createTime,
                        "yyyyMMddHHmmss");
                titleBuilder.append(timeSuffix);
                table.setDraftUiTitle(titleBuilder.toString());
            }
            long savedCreateTime = table.getCreateTime();
            // A missing create time comes from the file's modification time minus i. Two files
            // modified at the same time T therefore get T and T-1.
            if (savedCreateTime <= 0) {
                table.setCreateTime(file.lastModified() - i);
            }
            // A non-positive style falls back to this cache's type, and a non-positive note type
            // falls back to 3. A non-positive aspect ratio is filled in by loadAspectRatio.
            int canvasStyle = table.getCanvasStyle();
            if (canvasStyle <= 0) {
                table.setCanvasStyle(type);
            }
            int noteType = table.getNoteType();
            if (noteType <= 0) {
                table.setNoteType(3);
            }
            float aspectRatio = table.getAspectRatio();
            if (aspectRatio <= 0) {
                loadAspectRatio(table);
            }
            result.add(table);
        }
        return result;
    }

    // === Accessors for internal components ===

    public static Object getLock() {
        return LOCK;
    }

    public static String getTag() {
        return TAG2;
    }

    public static void triggerLoad(DraftCache cache) {
        cache.loadInBackground();
    }

    public static void ensureTableSetOf(DraftCache cache) {
        cache.ensureTableSet();
    }

    public static LinkedHashSet readTablesOf(DraftCache cache) {
        return cache.readTablesFromFile();
    }

    public static void backupTablesOf(DraftCache cache) {
        cache.backupTables();
    }

    /**
     * Assigns the set without locking. DraftInitTask calls it from inside a block synchronized on
     * LOCK.
     */
    public static LinkedHashSet replaceTables(DraftCache cache, LinkedHashSet accepted) {
        cache.tables = accepted;
        return accepted;
    }

    public static void applyTablesOf(DraftCache cache, LinkedHashSet accepted) {
        cache.mergeTables(accepted);
    }

    public static LinkedHashSet filterTablesOf(DraftCache cache, LinkedHashSet accepted) {
        return cache.filterValid(accepted);
    }
}
