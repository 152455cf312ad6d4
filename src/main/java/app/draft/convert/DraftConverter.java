/*
 * Converts between the app's draft records: Note objects from the database or info files,
 * DraftTable rows and UiDraft view objects. It also builds the file names used by drafts and
 * custom brushes. Identities come from generateIdentity, which is an MD5 of a randomly masked
 * timestamp. Draft names are cut from those identities, so a converted record gets a name tied to
 * its new identity. Every method is static and keeps no state.
 */
package app.draft.convert;

import android.text.TextUtils;

import app.draft.store.DraftPaths;
import app.file.FileUtils;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util2.AppHelper;
import app.util2.Md5Util;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.model.Note;
import com.lanberix.openglnew.bean.BodyModelFile;
import com.lanberix.openglnew.draft.model.DraftTable;
import com.lanberix.openglnew.draft.model.UiDraft;

import org.apache.commons.lang.math.RandomUtils;

public class DraftConverter {

    /**
     * 拼接笔刷模型和mapping的路径
     */
    public static BodyModelFile buildBrushModel(CustomBrushObj obj, String userJid) {
        // Both paths start with the same avatar folder, joined by plain concatenation with no
        // separator added.
        String folder = DraftPaths.getInstance().getAvatarPath();
        StringBuilder builder = new StringBuilder();

        builder.append(folder);
        builder.append(brushModelPath(userJid, obj.getCbid()));
        String path = builder.toString(); // 模型文件
        // Empties the builder so the mapping path is built from the folder alone, not appended
        // after the model path.
        builder.delete(0, builder.length());

        builder.append(folder);
        builder.append(brushMappingPath(userJid, obj.getCbid()));
        String mesh = builder.toString(); // 映射图片

        BodyModelFile modelFile = new BodyModelFile();
        modelFile.setModelFilePath(path);
        modelFile.setMappingImagePath(mesh);
        return modelFile;
    }

    /**
     * A negative cbid picks the default name: cbid -3 gives "default_model-3.cb1". Any other cbid
     * gives the text AppHelper.getNameBeforeAt returns for userJid, then cbid, then ".cb1".
     */
    public static String brushModelPath(String userJid, int cbid) {
        if (cbid < 0) {
            return "default_model" + cbid + ".cb1";
        } else {
            return AppHelper.getNameBeforeAt(userJid) + cbid + ".cb1";
        }
    }

    /**
     * There is no negative-cbid branch here, so cbid -3 gives the userJid-derived prefix followed
     * by "-3.cb2".
     */
    public static String brushMappingPath(String userJid, int cbid) {
        return AppHelper.getNameBeforeAt(userJid) + cbid + ".cb2";
    }

    /**
     * 生成草稿唯一身份标识
     * @param stamp 时间毫秒
     * @return 返回MD5串
     */
    public static String generateIdentity(long stamp) {
        // A stamp of zero or below falls back to the current time, so look is positive.
        long look = stamp > 0 ? stamp : System.currentTimeMillis();
        // The AND keeps only bits set in look, so code lies between 0 and look. For example, look
        // 12 (binary 1100) can only yield 0, 4, 8 or 12. The decimal text of code is what gets
        // hashed.
        long code = RandomUtils.nextLong() & look;
        return Md5Util.md5(String.valueOf(code));
    }


    /**
     * 生成在基础路径下还没有du文件的草稿名
     * @param base 基础路径
     * @return 返回草稿名，50次都已存在时返回空串
     */
    public static String toDuPath(String base) {
        // An empty base returns "", the same value as when all 50 tries are taken.
        if (TextUtils.isEmpty(base)) return "";

        long timeIndex = System.currentTimeMillis();
        StringBuilder path = new StringBuilder();

        // Each try seeds generateIdentity with the start time plus the try index (start 1000 gives
        // 1000, 1001, …). The first name with no base + name + ".du" file is returned.
        for (int i = 0; i < 50; i++) {
            path.delete(0, path.length());
            String md5 = generateIdentity(timeIndex + i);
            // 截取
            String draft = toDraftName(md5);
            path.append(base).append(draft).append(".du");
            if (!FileUtils.existsPath(path.toString())) return draft;
        }
        return "";
    }

    /**
     * 草稿名由标识截取，最长16个字符
     * @param md5 MD5字串
     * @return 返回截取后的字串
     */
    public static String toDraftName(String md5) {
        if (TextUtils.isEmpty(md5)) return "";
        // A 32-character string becomes its first 16 characters; one of 16 or fewer is returned
        // unchanged.
        return md5.length() > 16 ? md5.substring(0, 16) : md5;
    }

    /**
     * 草稿转数据库Note
     * @param table 待转换的草稿
     * @return 返回转换后的Note
     */
    public static Note draftToNote(DraftTable table) {
        // table must not be null, since nothing guards it here. Identity, draft name, folder,
        // PreAuthorJid, PreNoteId and RootNoteId are not carried into the Note.
        Note note = new Note();
        note.setNoteCreateTime(table.getCreateTime());
        note.setWidth(table.getCanvasWidth());
        note.setHeight(table.getCanvasHeight());
        note.setNoteTitle(table.getDraftUiTitle());
        note.setNoteStyle(table.getCanvasStyle());
        note.setNoteType(table.getNoteType());
        note.setMaxUrl(table.getMaxUri());
        note.setNailPath(table.getImageUri());
        note.setNetNotePath(table.getCloudDraftUri());
        note.setDirection(table.getDirectionMode());
        note.setStrokecount(table.getStrokeCount());
        note.setmPicNum(table.getPicCount());
        note.setTagid(table.getTagId());
        note.setOrderId(table.getOrderId());
        note.setEngineVersion(table.getEngineVersion());
        return note;
    }

    /**
     * 将数据库的notetype映射到我们自己的类型
     * 如果类型不是我们能处理的类型，默认返回1
     * @param noteType 数据库类型
     * @return 映射后的类型
     */
    public static int mapNoteType(int noteType) {
        // Types 6 and 7 map to 3, and 5 maps to 2. Every other value, including 0 and negatives,
        // maps to 1; for example, 4 gives 1.
        if (noteType == 6 || noteType == 7) {
            return 3;
        } else if (noteType == 5) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * 判断是否为不规则类型的草稿
     * @param type  草稿类型
     * @return 返回是否
     */
    public static boolean isSpecialType(int type) {
        // Matches exactly the values mapNoteType sends to 3.
        return type == 6 || type == 7;
    }

    /**
     * 数据库Note转UiDraft
     * @param db 从数据库中读取的草稿内容
     * @return 返回转换后ui类型对象
     */
    public static UiDraft noteToUiDraft(Note db) {
        // A null note yields null rather than an empty draft.
        if (db == null) return null;

        UiDraft dt = new UiDraft();
        // A fresh identity is made per call, so converting the same note twice gives two different
        // identities and draft names.
        dt.setIdentity(DraftConverter.generateIdentity(0));
        dt.setCreateTime(db.getNoteCreateTime());
        dt.setCanvasWidth(db.getWidth());
        dt.setCanvasHeight(db.getHeight());
        // The name is read back from the identity just set, so the identity must be assigned
        // first.
        dt.setDraftName(toDraftName(dt.getIdentity()));
        dt.setDraftUiTitle(db.getNoteTitle());
        dt.setCanvasStyle(db.getNoteStyle());
        dt.setNoteType(db.getNoteType());
        dt.setMaxUri(db.getMaxUrl());
        dt.setImageUri(db.getNailPath());
        dt.setCloudDraftUri(db.getNetNotePath());
        dt.setDirectionMode(db.getDirection());
        dt.setPreAuthorJid(db.getfJid());
        dt.setPreNoteId(db.getfNoteid());
        dt.setRootNoteId(db.getOfnoteid());
        dt.setStrokeCount(db.getStrokecount());
        dt.setPicCount(db.getmPicNum());
        dt.setTagId(db.getTagid());
        dt.setOrderId(db.getOrderId());
        dt.setEngineVersion(db.getEngineVersion());
        return dt;
    }

    /**
     * Same mapping as noteToUiDraft but into a DraftTable, with the note type also stored as the
     * draft type. A null note yields null.
     */
    public static DraftTable noteToDraft(Note db) {
        if (db == null) return null;

        DraftTable table = new DraftTable();
        table.setIdentity(generateIdentity(0));
        table.setCreateTime(db.getNoteCreateTime());
        table.setCanvasWidth(db.getWidth());
        table.setCanvasHeight(db.getHeight());
        table.setDraftName(toDraftName(table.getIdentity()));
        table.setDraftUiTitle(db.getNoteTitle());
        table.setCanvasStyle(db.getNoteStyle());
        table.setNoteType(db.getNoteType());
        table.setDraftType(db.getNoteType());
        table.setMaxUri(db.getMaxUrl());
        table.setImageUri(db.getNailPath());
        table.setCloudDraftUri(db.getNetNotePath());
        table.setDirectionMode(db.getDirection());
        table.setPreAuthorJid(db.getfJid());
        table.setPreNoteId(db.getfNoteid());
        table.setRootNoteId(db.getOfnoteid());
        table.setStrokeCount(db.getStrokecount());
        table.setPicCount(db.getmPicNum());
        table.setTagId(db.getTagid());
        table.setOrderId(db.getOrderId());
        table.setEngineVersion(db.getEngineVersion());
        return table;
    }

    /**
     * 拷贝草稿
     */
    public static void copyDraft(DraftTable src, DraftTable dst) {
        // Overwrites each listed field of dst with src's value, identity included. Does nothing
        // when either side is null.
        if (src == null || dst == null) return;
        dst.setIdentity(src.getIdentity());
        dst.setDraftFolder(src.getDraftFolder());
        dst.setDraftName(src.getDraftName());
        dst.setDraftUiTitle(src.getDraftUiTitle());
        dst.setOrderId(src.getOrderId());
        dst.setMaxUri(src.getMaxUri());
        dst.setCloudDraftUri(src.getCloudDraftUri());
        dst.setPreAuthorJid(src.getPreAuthorJid());
        dst.setSaveTime(src.getSaveTime());
        dst.setCreateTime(src.getCreateTime());
        dst.setDeleteTime(src.getDeleteTime());
        dst.setDraftSize(src.getDraftSize());
        dst.setSaveType(src.getSaveType());
        dst.setCanvasStyle(src.getCanvasStyle());
        dst.setNoteType(src.getNoteType());
        dst.setDraftType(src.getDraftType());
        dst.setDeleteFlag(src.getDeleteFlag());
        dst.setCanvasWidth(src.getCanvasWidth());
        dst.setCanvasHeight(src.getCanvasHeight());
        dst.setPicCount(src.getPicCount());
        dst.setStrokeCount(src.getStrokeCount());
        dst.setDirectionMode(src.getDirectionMode());
        dst.setTagId(src.getTagId());
        dst.setRootNoteId(src.getRootNoteId());
        dst.setPreNoteId(src.getPreNoteId());
        dst.setInfoUri(src.getInfoUri());
        dst.setLayerUri(src.getLayerUri());
        dst.setDuUri(src.getDuUri());
        dst.setImageUri(src.getImageUri());
        dst.setEngineVersion(src.getEngineVersion());
    }

    /**
     * 读取draft基本信息
     */
    public static UiDraft loadAspectRatio(DraftTable table) {
        if (table == null) return null;

        // Fields are first copied as stored; the du, layer and image uris are then replaced with
        // paths under the draft folder.
        UiDraft dt = new UiDraft();
        dt.setIdentity(table.getIdentity());
        dt.setDraftFolder(table.getDraftFolder());
        dt.setDraftName(table.getDraftName());
        dt.setDraftUiTitle(table.getDraftUiTitle());
        dt.setOrderId(table.getOrderId());
        dt.setMaxUri(table.getMaxUri());
        dt.setCloudDraftUri(table.getCloudDraftUri());
        dt.setPreAuthorJid(table.getPreAuthorJid());
        dt.setSaveTime(table.getSaveTime());
        dt.setCreateTime(table.getCreateTime());
        dt.setDeleteTime(table.getDeleteTime());
        dt.setDraftSize(table.getDraftSize());
        dt.setSaveType(table.getSaveType());
        dt.setCanvasStyle(table.getCanvasStyle());
        dt.setNoteType(table.getNoteType());
        dt.setDraftType(table.getDraftType());
        dt.setDeleteFlag(table.getDeleteFlag());
        dt.setCanvasWidth(table.getCanvasWidth());
        dt.setCanvasHeight(table.getCanvasHeight());
        dt.setPicCount(table.getPicCount());
        dt.setStrokeCount(table.getStrokeCount());
        dt.setDirectionMode(table.getDirectionMode());
        dt.setTagId(table.getTagId());
        dt.setRootNoteId(table.getRootNoteId());
        dt.setPreNoteId(table.getPreNoteId());
        dt.setInfoUri(table.getInfoUri());
        dt.setLayerUri(table.getLayerUri());
        dt.setEngineVersion(table.getEngineVersion());

        StringBuilder builder = new StringBuilder();
        // Plain concatenation: folder "/d/" and du uri "a.du" give "/d/a.du". A null part appends
        // the text "null".
        builder.append(table.getDraftFolder()).append(table.getDuUri());
        dt.setDuUri(builder.toString());
        // Reset so the layer path does not carry the du path in front of it.
        builder.delete(0, builder.length());

        // 图层
        builder.append(table.getDraftFolder()).append(table.getLayerUri());
        dt.setLayerUri(builder.toString());

        // A local image uri is joined to the folder after clearing the builder, then turned into a
        // file uri by ImageUtils. An http uri is kept as is, since prefixing a folder would break
        // it.
        if (!AppUtils.containsHttpUrl(table.getImageUri())) {
            builder.delete(0, builder.length());
            String uri = builder.append(table.getDraftFolder()).append(table.getImageUri()).toString();
            dt.setImageUri(ImageUtils.toFileUri(uri));
        } else {
            dt.setImageUri(table.getImageUri());
        }

        return dt;
    }

}
