/*
 * Holds the in-memory set of backup draft pairs for one folder and keeps it in step with the files
 * there. execute picks the folder, and initFolder loads it either from the serialized system.bak
 * record or, when that is absent, through loadAsync. putDraft, saveDraftFiles and deleteDraft then
 * change pairs and files. flush recomputes sizes and writes system.bak back asynchronously. The
 * pairs set is guarded by one static LOCK, and the static wrappers at the end expose the lock, the
 * set and the load and save steps to other classes.
 */
package app.draft.store;

import android.text.TextUtils;

import com.lanberix.huabar.model.Note;
import com.lanberix.openglnew.draft.model.DraftBackup;
import com.lanberix.openglnew.draft.model.DraftPair;
import com.lanberix.openglnew.draft.model.DraftTable;

import app.draft.convert.DraftConverter;
import app.file.FileUtils;
import app.util.AppUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * baseDir, type, draftName and convertedName used below are inherited from DraftItem.
 */
public class DraftStore extends DraftItem {

    /**
     * Name of the serialized backup record inside baseDir; whether it exists decides how
     * initFolder loads.
     */
    private static final String FILE_NAME_BAK = "system.bak";
    /**
     * Static, so one monitor is shared by every DraftStore instance.
     */
    public static final Object LOCK = new Object();

    /**
     * Volatile so the double-checked ensureSet and whole-set replacement through setPairsOf are
     * seen across threads. May be null until loading or ensureSet fills it.
     */
    public volatile LinkedHashSet<DraftPair> pairs;

    @Override
    public void execute() {
        // The folder depends on the inherited type and draftName, so both must be set before
        // execute runs.
        this.baseDir = DraftPaths.getInstance().getBackupDir(type, draftName);
        initFolder();
    }

    /**
     * 删除草稿及和他关联的依赖文件
     * @param identity  草稿身份标识
     */
    public void deleteDraft(String identity) {
        // Returns quietly on an empty identity or folder, or when no pair or table holds the
        // identity.
        if (TextUtils.isEmpty(identity)) return;
        if (TextUtils.isEmpty(this.baseDir)) return;

        DraftPair pair = findPairContaining(identity);
        if (pair == null) return;

        DraftTable table = pair.get(identity);
        if (table == null) return;

        String draftName = table.getDraftName();

        // Removes the du, state, thumbnail, info and layer files named after the table's draft
        // name before the in-memory entry goes.
        FileUtils.deleteFile(joinDuPath(draftName));
        FileUtils.deleteFile(joinStatePath(draftName));
        FileUtils.deleteFile(joinWithBase(draftName));
        FileUtils.deleteFile(joinInfoPath(draftName));
        FileUtils.deleteFile(joinLayerPath(draftName));

        pair.delete(identity);
        // A pair left with no tables is dropped from the set, so it is not written to system.bak.
        synchronized (LOCK) {
            if (pair.isEmpty()) { pairs.remove(pair); }
        }
    }

    /**
     * 获取指定标识的Pair
     */
    public DraftPair findPairByIdentity(String identity) {
        if (TextUtils.isEmpty(identity)) return null;
        if (AppUtils.isCollectionEmpty(pairs)) return null;

        synchronized (LOCK) {
            for (DraftPair tmpPair : pairs) {
                if (tmpPair == null) continue;
                // Matches the pair's own identity, unlike findPairContaining, which matches a
                // table inside a pair. The first match in insertion order wins.
                if (!TextUtils.equals(tmpPair.getIdentity(), identity)) continue;
                return tmpPair;
            }
        }

        return null;
    }

    /**
     * 查找包含指定草稿标识的Pair
     */
    public DraftPair findPairContaining(String identity) {
        if (TextUtils.isEmpty(identity)) return null;
        if (AppUtils.isCollectionEmpty(pairs)) return null;

        synchronized (LOCK) {
            for (DraftPair tmpPair : pairs) {
                if (tmpPair == null) continue;
                if (!tmpPair.contains(identity)) continue;
                return tmpPair;
            }
        }
        return null;
    }

    /**
     * 查找草稿，通过指定标识
     */
    public DraftTable findTable(String identity) {
        if (TextUtils.isEmpty(identity)) return null;
        if (AppUtils.isCollectionEmpty(pairs)) return null;

        synchronized (LOCK) {
            for (DraftPair tmpPair : pairs) {
                if (tmpPair == null) continue;
                // Returns the first table found under the identity, scanning pairs in insertion
                // order.
                DraftTable table = tmpPair.get(identity);
                if (table == null) continue;
                return table;
            }
        }

        return null;
    }

    /**
     * 添加草稿
     */
    public void putDraft(String identity, DraftTable table) {
        if (TextUtils.isEmpty(identity) || table == null) return;
        // The table is moved into this folder and marked changed, so the next refreshSizes
        // measures it even without forcing.
        table.setDraftFolder(this.baseDir);
        table.setChanged(true);
        table.setSaveTime(System.currentTimeMillis());
        table.setDraftType(3);
        fillUris(table);

        // The lookup uses the caller's identity as a pair identity, not the table's own identity.
        DraftPair pair = findPairByIdentity(identity);
        if (pair == null) {
            // The new pair takes the caller's identity in place of the one createAutoSavePair
            // generated, plus the table's create time.
            pair = createAutoSavePair();
            pair.setIdentity(identity);
            pair.setCreateTime(table.getCreateTime());
            String title = table.getDraftUiTitle();
            // An empty title becomes "系统备份" on both the table and the pair's name prefix.
            if (TextUtils.isEmpty(title)) {
                title = "系统备份";
                table.setDraftUiTitle(title);
            }
            pair.setDefaultNamePrefix(title);
            pair.add(table);
            addPair(pair);
        } else {
            // 删除上一份草稿
            DraftTable preTable = pair.getLastSave();
            // The last save is deleted, files included, before the new table is added. A table
            // with the same identity skips the delete, so its files stay.
            if (preTable != null) {
                if (!TextUtils.equals(preTable.getIdentity(), table.getIdentity())) {
                    deleteDraft(preTable.getIdentity());
                }
            }
            pair.add(table);
        }
    }

    /**
     * 创建用于自动保存的Pair
     */
    public final DraftPair createAutoSavePair() {
        // The pair gets a fresh identity, this store's canvas style and user, and the "自动保存" name
        // prefix.
        DraftPair pair = new DraftPair(2);
        String identity = DraftConverter.generateIdentity(0);
        pair.setIdentity(identity);
        pair.setCanvasStyle(this.type);
        pair.setUserJid(this.convertedName);
        pair.setDefaultNamePrefix("自动保存");
        return pair;
    }

    /**
     * 收集所有Pair里的DraftTable
     */
    public List<DraftTable> collectTables() {
        // Returns null, not an empty list, when there are no pairs; otherwise a new list, possibly
        // empty.
        if (AppUtils.isCollectionEmpty(pairs)) return null;
        List<DraftTable> list= null;
        synchronized (LOCK) {
            list = new ArrayList<>();
            for (DraftPair tmpPair : pairs) {
                if (tmpPair == null) continue;
                Collection<DraftTable> tmpList = tmpPair.collect();
                if (AppUtils.isCollectionEmpty(tmpList)) continue;
                for (DraftTable table : tmpList) {
                    // Each collected table is pointed at the current folder, so records read from
                    // system.bak resolve their files here.
                    table.setDraftFolder(this.baseDir);
                }
                list.addAll(tmpList);
            }
        }
        return list;
    }

    /**
     * 从已有du文件来创建备份记录
     */
    public final LinkedHashSet<DraftPair> scanDraftFiles() {
        // Returns null when the folder is missing or holds no matching files. The local pairs set
        // shadows the field, and nothing here assigns it.
        File baseFolder = new File(this.baseDir);
        if (!baseFolder.exists()) return null;

        List<File> duFiles = FileUtils.listFiles(baseFolder, new BackupFileFilter(this));
        if (AppUtils.isCollectionEmpty(duFiles)) return null;

        LinkedHashSet<DraftPair> pairs = new LinkedHashSet<>(duFiles.size());

        StringBuilder builder = new StringBuilder();
        int size = duFiles.size();
        for (int i = 0; i < size; i++) {
            File du = duFiles.get(i);
            if (du == null || !du.isFile()) continue;
            String duName = du.getName();
            if (TextUtils.isEmpty(duName)) continue;
            String draftName = removeSuffix(duName, ".du");
            if (TextUtils.isEmpty(draftName)) continue;

            // 清空
            builder.delete(0, builder.length());

            // Adding the loop index gives each file a different seed: 1000, 1001, 1002 for the
            // first three.
            long times = System.currentTimeMillis() + i;
            String identity = DraftConverter.generateIdentity(times);

            DraftPair pair = new DraftPair(2);
            pair.setIdentity(identity);
            pair.setUserJid(this.convertedName);
            pair.setCanvasStyle(this.type);

            String infoName = toInfoName(draftName);
            // Anything read back that is not a Note leaves a blank DraftTable.
            Serializable serializable = FileUtils.readSerializable2(baseDir, infoName);

            Note note = null;
            DraftTable table = null;
            if (serializable instanceof Note) {
                note = (Note)serializable;
                table = DraftConverter.noteToDraft(note);
            }
            if (table == null) table = new DraftTable();
            table.setDraftFolder(baseDir);
            // Replaces the identity noteToDraft made, so the table and its pair share one
            // identity.
            table.setIdentity(identity);
            table.setDraftType(3);
            table.setDraftName(draftName);
            table.setSaveType(1);
            table.setSaveTime(du.lastModified());

            // The image uri is saved before fillUris and put back if it is http, so a remote
            // thumbnail is not swapped for a local path.
            String image = table.getImageUri();
            fillUris(table);
            if (AppUtils.containsHttpUrl(image)) {
                table.setImageUri(image);
            }

            // Untitled files are named by position: i = 2 gives prefix "系统备份3" and title
            // "系统备份3(1)", and i also counts skipped files. A titled draft gets the title as prefix
            // and title + "(1)" as title.
            if (TextUtils.isEmpty(table.getDraftUiTitle())) {
                builder.append("系统备份");
                builder.append(i + 1);
                pair.setDefaultNamePrefix(builder.toString());
                builder.append("(").append(1).append(")");
                table.setDraftUiTitle(builder.toString());
            } else {
                pair.setDefaultNamePrefix(table.getDraftUiTitle());
                builder.append(table.getDraftUiTitle());
                builder.append("(").append(1).append(")");
                table.setDraftUiTitle(builder.toString());
            }
            // Falls back to the file's modification time minus i; lastModified 5000 with i = 2
            // gives 4998.
            if (table.getCreateTime() <= 0) {
                table.setCreateTime(du.lastModified() - i);
            }

            // 更新Pair的属性
            pair.setCreateTime(table.getCreateTime());
            // A missing style is filled from the store type; otherwise the pair adopts the table's
            // style.
            if (table.getCanvasStyle() <= 0) {
                table.setCanvasStyle(this.type);
            } else {
                pair.setCanvasStyle(table.getCanvasStyle());
            }
            // A note type of zero or below defaults to 3.
            if (table.getNoteType() <= 0) {
                table.setNoteType(3);
            }
            pair.add(table);
            pairs.add(pair);
        }

        return pairs;
    }

    /**
     * 初始化文件夹
     */
    public final void initFolder() {
        // State is reset before each load. With no folder, the load is marked failed and released
        // instead of proceeding.
        reset(); // 初始化
        if (TextUtils.isEmpty(this.baseDir)) {
            markFailed();
            release(); // 资源释放
            return;
        }

        File sysBak = new File(this.baseDir, FILE_NAME_BAK);
        // Without system.bak, drafts load through a task on FileUtils.execute. With it, the record
        // is read asynchronously and handed to BackupReadCallback.
        if (!sysBak.exists()) {
            loadAsync();
        } else {
            FileUtils.readSerializableAsync(this.baseDir, FILE_NAME_BAK, new BackupReadCallback(this));
        }
    }

    /**
     * 加载Draft文件
     */
    public final void loadAsync() {
        FileUtils.execute(new DraftLoadTask(this));
    }

    /**
     * 转写处理
     */
    public void flush() {
        // Only changed tables are re-measured before the record is written.
        refreshSizes(false);
        saveBackup();
    }

    /**
     * 刷新草稿的大小，可选是否强制刷新
     */
    public void refreshSizes(boolean refresh) {
        if (TextUtils.isEmpty(this.baseDir)) return;
        if (AppUtils.isCollectionEmpty(pairs)) return;

        synchronized (LOCK) {
            for (DraftPair pair : pairs) {
                if (pair == null || pair.isEmpty()) continue;
                Collection<DraftTable> tables = pair.collect();
                if (AppUtils.isCollectionEmpty(tables)) continue;

                for (DraftTable table : tables) {
                    if (table == null) continue;
                    // Unchanged tables are skipped unless refresh is true.
                    if (!table.isChanged() && !refresh) continue;
                    String draftName = table.getDraftName();
                    if (TextUtils.isEmpty(draftName)) continue;

                    long duSize = FileUtils.getFileLength(joinDuPath(draftName));
                    long stateSize = FileUtils.getFileLength(joinStatePath(draftName));
                    long infoSize = FileUtils.getFileLength(joinInfoPath(draftName));
                    long thumbSize = 0;
                    String uri = table.getImageUri();
                    if (!AppUtils.containsHttpUrl(uri)) {
                        thumbSize = FileUtils.getFileLength(joinWithBase(draftName));
                    }
                    // Size sums the du, state, info and local thumbnail files, e.g. 1000 + 200 +
                    // 50 + 3000 = 4250; an http image counts 0. Clearing changed stops the next
                    // non-forced pass from measuring it again.
                    table.setDraftSize(duSize + stateSize + infoSize + thumbSize);
                    table.setChanged(false);
                }
            }
        }
    }

    /**
     * Keeps only DraftPair entries matching this store's canvas style and user, with a positive
     * create time and non-empty identity. The wildcard accepts an untyped set. An input
     * AppUtils.isSetEmpty reports empty yields an empty set, not null.
     */
    public final LinkedHashSet<DraftPair> filterPairs(LinkedHashSet<?> pairs) {
        LinkedHashSet<DraftPair> newSet = new LinkedHashSet<>();
        if (AppUtils.isSetEmpty(pairs)) return newSet;
        for (Object obj : pairs) {
            if (!(obj instanceof DraftPair)) continue;
            DraftPair pair = (DraftPair)obj;
            if (pair.getCanvasStyle() != this.type) continue;
            if (pair.getCreateTime() <= 0) continue;
            if (TextUtils.isEmpty(pair.getIdentity())) continue;
            if (!TextUtils.equals(pair.getUserJid(), this.convertedName)) continue;
            newSet.add(pair);
        }
        return newSet;
    }

    /**
     * 确保初始化Set
     */
    public final void ensureSet() {
        // The unlocked read skips the lock once the set exists, and the second check under LOCK
        // stops two threads from both creating one.
        if (pairs == null) {
            synchronized (LOCK) {
                if (pairs == null) { pairs = new LinkedHashSet<>(); }
            }
        }
    }

    /**
     * 加入备份集
     */
    public final void addPair(DraftPair pair) {
        if (pair == null) return;

        // ensureSet re-enters LOCK while it is held here, which Java monitors allow.
        synchronized (LOCK) {
            ensureSet();
            pairs.add(pair);
        }
    }

    /**
     * 保存Du文件到备份目录
     */
    public boolean saveDraftFiles(String sourceDir, DraftTable table, String identity) {
        // Copies a draft's files from sourceDir into this folder, naming them after identity
        // instead of the draft name.
        if (TextUtils.isEmpty(sourceDir) || TextUtils.isEmpty(baseDir))
            return false;
        if (TextUtils.isEmpty(identity))
            return false;
        if (table == null) return false;

        String draftName = table.getDraftName();
        String prepareUri = concatNonEmpty(sourceDir, draftName, ".du");
        String target = joinDuPath(identity);
        boolean copied = FileUtils.copyFile(prepareUri, target);

        String prepareState = concatNonEmpty(sourceDir, draftName, ".st");
        String targetState = joinStatePath(identity);
        // This copy's result is ignored and it runs before the du check, so a state file may be
        // copied even when false is returned.
        FileUtils.copyFile(prepareState, targetState);

        // Only a failed du copy makes the result false; the info and thumbnail copies below go
        // unchecked.
        if (!copied) { return false; }

        String prepareInfo = concatNonEmpty(sourceDir, draftName, ".info");
        String targetInfo = joinInfoPath(identity);
        FileUtils.copyFile(prepareInfo, targetInfo);

        String imageUri = table.getImageUri();
        // Remote thumbnails are not copied, matching refreshSizes, which does not count them.
        if (!AppUtils.containsHttpUrl(imageUri)) {
            String src = concatNonEmpty(sourceDir, draftName);
            String dst = joinWithBase(identity);
            FileUtils.copyFile(src, dst);
        }

        return true;
    }

    /**
     * 保存备份记录，无记录时删除备份文件
     */
    public final void saveBackup() {
        if (TextUtils.isEmpty(this.baseDir)) { return; }

        // With no pairs left, the old system.bak is removed instead of writing an empty record.
        if (AppUtils.isCollectionEmpty(pairs)) {
            FileUtils.deleteFileIn(this.baseDir, FILE_NAME_BAK);
        } else {
            // The record holds this store's style and user together with the live pairs set, and
            // is written asynchronously with BackupWriteCallback.
            DraftBackup<DraftPair> backup = new DraftBackup<>();
            backup.setNoteStyle(this.type);
            backup.setUserJid(this.convertedName);
            backup.setBackupSet(pairs);
            FileUtils.writeSerializableAsync(this.baseDir, FILE_NAME_BAK, backup, new BackupWriteCallback(this));
        }
    }

    // === Accessors for internal components ===

    public static Object getLock() {
        // Static wrappers from here on reach the lock, the pairs set and the scan, filter, load
        // and save steps of a given store.
        return LOCK;
    }

    public static LinkedHashSet scanOf(DraftStore store) {
        return store.scanDraftFiles();
    }

    /**
     * Replaces the whole set with a raw-typed one; the unchecked assignment is why the warning is
     * suppressed.
     */
    @SuppressWarnings("unchecked")
    public static void setPairsOf(DraftStore store, LinkedHashSet pairs) {
        store.pairs = pairs;
    }

    public static LinkedHashSet<DraftPair> getPairsOf(DraftStore store) {
        return store.pairs;
    }

    public static void ensureSetOf(DraftStore store) {
        store.ensureSet();
    }

    public static void backupOf(DraftStore store) {
        store.saveBackup();
    }

    public static void loadAsyncOf(DraftStore store) {
        store.loadAsync();
    }

    public static LinkedHashSet filterPairsOf(DraftStore store, LinkedHashSet pairs) {
        return store.filterPairs(pairs);
    }
}
