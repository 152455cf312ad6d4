/*
 * Stateless helpers for draft records. It copies fields between DraftTable instances and converts
 * DraftTable into UiDraft, prefixing the draft folder onto its file paths. It also maps between
 * Note and the draft types, and builds the names and paths of custom brush model files. Draft
 * identities come from hashing a seed ANDed with a random long, and a draft name is the first 16
 * characters of its identity. getCheckedDraftName tries up to 50 seeds until no
 * "<folder><name>.du" file exists.
 */
package com.lanberix.openglnew.draft.model;

import android.text.TextUtils;

import app.shared.main.helper.FileNameUtil;
import app.shared.main.helper.HashUtil;
import com.lanberix.huabar.utils.FileUtil;
import com.lanberix.huabar.new_version.utils.ImageUtil;
import app.shared.main.tools.view.TextUtil;
import app.shared.paint.draw.brush.BrushModelManager;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.model.Note;
import com.lanberix.openglnew.bean.BodyModelFile;

import org.apache.commons.lang.math.RandomUtils;

public class DraftUtil {
    /**
     * Number of leading identity characters kept as the draft name.
     */
    public static final int DRAFT_NAME_LENGTH = 16;
    /**
     * Maximum number of name attempts made by getCheckedDraftName.
     */
    public static final int MAX_CHECK_TIMES = 50;

    /**
     * Overwrites every listed field of the target with the source value, and does nothing if
     * either argument is null. Any field added to DraftTable must also be added here, or the
     * target keeps its old value for it.
     */
    public static void copyDraftTable(DraftTable srcDraft, DraftTable targetDraft) {
        if (null == srcDraft || null == targetDraft) {
            return;
        }
        targetDraft.setIdentity(srcDraft.getIdentity());
        targetDraft.setDraftFolder(srcDraft.getDraftFolder());
        targetDraft.setDraftName(srcDraft.getDraftName());
        targetDraft.setDraftUiTitle(srcDraft.getDraftUiTitle());
        targetDraft.setOrderId(srcDraft.getOrderId());
        targetDraft.setMaxUri(srcDraft.getMaxUri());
        targetDraft.setCloudDraftUri(srcDraft.getCloudDraftUri());
        targetDraft.setPreAuthorJid(srcDraft.getPreAuthorJid());
        targetDraft.setSaveTime(srcDraft.getSaveTime());
        targetDraft.setCreateTime(srcDraft.getCreateTime());
        targetDraft.setDeleteTime(srcDraft.getDeleteTime());
        targetDraft.setDraftSize(srcDraft.getDraftSize());
        targetDraft.setSaveType(srcDraft.getSaveType());
        targetDraft.setCanvasStyle(srcDraft.getCanvasStyle());
        targetDraft.setNoteType(srcDraft.getNoteType());
        targetDraft.setDraftType(srcDraft.getDraftType());
        targetDraft.setDeleteFlag(srcDraft.getDeleteFlag());
        targetDraft.setCanvasWidth(srcDraft.getCanvasWidth());
        targetDraft.setCanvasHeight(srcDraft.getCanvasHeight());
        targetDraft.setPicCount(srcDraft.getPicCount());
        targetDraft.setStrokeCount(srcDraft.getStrokeCount());
        targetDraft.setDirectionMode(srcDraft.getDirectionMode());
        targetDraft.setTagId(srcDraft.getTagId());
        targetDraft.setRootNoteId(srcDraft.getRootNoteId());
        targetDraft.setPreNoteId(srcDraft.getPreNoteId());
        targetDraft.setInfoUri(srcDraft.getInfoUri());
        targetDraft.setLayerUri(srcDraft.getLayerUri());
        targetDraft.setDuUri(srcDraft.getDuUri());
        targetDraft.setImageUri(srcDraft.getImageUri());
        targetDraft.setEngineVersion(srcDraft.getEngineVersion());
    }

    /**
     * Returns null for null input. It first copies the stored fields as they are, then replaces
     * DuUri, LayerUri and ImageUri with folder-prefixed paths.
     */
    public static UiDraft copyTableToUiDraft(DraftTable draftTable) {
        if (null == draftTable) {
            return null;
        }
        UiDraft uiDraft = new UiDraft();
        uiDraft.setIdentity(draftTable.getIdentity());
        uiDraft.setDraftFolder(draftTable.getDraftFolder());
        uiDraft.setDraftName(draftTable.getDraftName());
        uiDraft.setDraftUiTitle(draftTable.getDraftUiTitle());
        uiDraft.setOrderId(draftTable.getOrderId());
        uiDraft.setMaxUri(draftTable.getMaxUri());
        uiDraft.setCloudDraftUri(draftTable.getCloudDraftUri());
        uiDraft.setPreAuthorJid(draftTable.getPreAuthorJid());
        uiDraft.setSaveTime(draftTable.getSaveTime());
        uiDraft.setCreateTime(draftTable.getCreateTime());
        uiDraft.setDeleteTime(draftTable.getDeleteTime());
        uiDraft.setDraftSize(draftTable.getDraftSize());
        uiDraft.setSaveType(draftTable.getSaveType());
        uiDraft.setCanvasStyle(draftTable.getCanvasStyle());
        uiDraft.setNoteType(draftTable.getNoteType());
        uiDraft.setDraftType(draftTable.getDraftType());
        uiDraft.setDeleteFlag(draftTable.getDeleteFlag());
        uiDraft.setCanvasWidth(draftTable.getCanvasWidth());
        uiDraft.setCanvasHeight(draftTable.getCanvasHeight());
        uiDraft.setPicCount(draftTable.getPicCount());
        uiDraft.setStrokeCount(draftTable.getStrokeCount());
        uiDraft.setDirectionMode(draftTable.getDirectionMode());
        uiDraft.setTagId(draftTable.getTagId());
        uiDraft.setRootNoteId(draftTable.getRootNoteId());
        uiDraft.setPreNoteId(draftTable.getPreNoteId());
        uiDraft.setInfoUri(draftTable.getInfoUri());
        uiDraft.setLayerUri(draftTable.getLayerUri());
        uiDraft.setEngineVersion(draftTable.getEngineVersion());

        // Paths are joined with no separator, so the folder must already end with one. For
        // example, "/d/" plus "a.du" gives "/d/a.du". A null part is appended by StringBuilder as
        // the text "null".
        StringBuilder uriBuilder = new StringBuilder();
        uriBuilder.append(draftTable.getDraftFolder());
        uriBuilder.append(draftTable.getDuUri());
        uiDraft.setDuUri(uriBuilder.toString());

        uriBuilder.delete(0, uriBuilder.length());
        uriBuilder.append(draftTable.getDraftFolder());
        uriBuilder.append(draftTable.getLayerUri());
        uiDraft.setLayerUri(uriBuilder.toString());
        // An image URI that is already an http URL is kept unchanged. Otherwise folder plus image
        // path is turned into a file URI by ImageUtil.
        if (!TextUtil.isHttpUrl(draftTable.getImageUri())) {
            uriBuilder.delete(0, uriBuilder.length());
            uiDraft.setImageUri(ImageUtil.toFileUri(uriBuilder.append(draftTable.getDraftFolder()).append(draftTable.getImageUri()).toString()));
        } else {
            uiDraft.setImageUri(draftTable.getImageUri());
        }
        return uiDraft;
    }

    /**
     * Both paths share the brush model directory: the model file uses the .cb1 name and the
     * mapping image uses the .cb2 name. customBrushObj is dereferenced, so it must not be null.
     */
    public static BodyModelFile getBodyModelFilePath(CustomBrushObj customBrushObj, String nid) {
        String dir = BrushModelManager.getInstance().getModelDir();
        StringBuilder builder = new StringBuilder();
        builder.append(dir);
        builder.append(getModelFileName(nid, customBrushObj.getCbid()));
        String modelFilePath = builder.toString();

        builder.delete(0, builder.length());
        builder.append(dir);
        builder.append(getModelMappingImageName(nid, customBrushObj.getCbid()));
        String mappingImagePath = builder.toString();

        BodyModelFile bodyModelFile = new BodyModelFile();
        bodyModelFile.setModelFilePath(modelFilePath);
        bodyModelFile.setMappingImagePath(mappingImagePath);
        return bodyModelFile;
    }

    /**
     * 返回可用的草稿命名,如果50次都重复,才返回空字符
     */
    public static String getCheckedDraftName(String folder) {
        // An empty folder returns "", the same value as running out of attempts, so callers cannot
        // tell the two cases apart.
        if (TextUtils.isEmpty(folder)) {
            return "";
        }
        long time = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < MAX_CHECK_TIMES; i++) {
            builder.delete(0, builder.length());
            // The seed is time + i, so each attempt hashes a different value. The resulting
            // identity is cut to 16 characters.
            String nameWithoutDu = getDraftNameByIdentity(getDraftIdentity(i + time));
            builder.append(folder);
            builder.append(nameWithoutDu);
            builder.append(".du");
            // Only the ".du" file decides whether a name is taken, and the returned name has no
            // extension.
            if (!FileUtil.exists(builder.toString())) {
                return nameWithoutDu;
            }
        }
        return "";
    }

    /**
     * 草稿标识
     */
    public static String getDraftIdentity(long seed) {
        // A seed of zero or less is replaced by the current time. ANDing with a random long keeps
        // only the bits set in both, so a positive seed gives a value in 0..seed. For example, 12
        // (1100) & ...0110 = 4, and the hash input is "4".
        String identity = String.valueOf((seed <= 0L ? System.currentTimeMillis() : seed) & RandomUtils.nextLong());
        return HashUtil.hash(identity);
    }

    public static String getDraftNameByIdentity(String identity) {
        if (TextUtils.isEmpty(identity)) {
            return "";
        }

        // Longer identities are cut to their first 16 characters; shorter ones are returned whole.
        if (identity.length() > DRAFT_NAME_LENGTH) {
            return identity.substring(0, DRAFT_NAME_LENGTH);
        }
        return identity;
    }

    /**
     * Hashing the painting id gives the same identity each time for the same id. An empty id falls
     * back to a random identity.
     */
    public static String getGroupPaintingDraftIdentity(String paintingId) {
        if (TextUtils.isEmpty(paintingId)) {
            return getDraftIdentity(0L);
        }
        return HashUtil.hash(paintingId);
    }

    public static String getModelFileName(String nid, int cbId) {
        // A negative cbId uses a fixed prefix and ignores nid, so -1 gives "default_model-1.cb1".
        // Otherwise the name is toFileName(nid), then the id, then ".cb1".
        if (cbId < 0) {
            return "default_model" + cbId + ".cb1";
        }
        return FileNameUtil.toFileName(nid) + cbId +".cb1";
    }

    public static String getModelMappingImageName(String nid, int cbId) {
        // Unlike getModelFileName, this has no separate branch for negative ids.
        return FileNameUtil.toFileName(nid) + cbId + ".cb2";
    }

    /**
     * Returns null for null input. Each call makes a fresh random identity and derives the draft
     * name from it. Fields Note does not supply, such as folder, save time and the du and layer
     * URIs, are left as a new DraftTable holds them.
     */
    public static DraftTable mapNoteToDraftTable(Note note) {
        if (null == note) {
            return null;
        }
        DraftTable draftTable = new DraftTable();
        draftTable.setIdentity(getDraftIdentity(0L));
        draftTable.setCreateTime(note.getNoteCreateTime());
        draftTable.setCanvasWidth(note.getWidth());
        draftTable.setCanvasHeight(note.getHeight());
        draftTable.setDraftName(getDraftNameByIdentity(draftTable.getIdentity()));
        draftTable.setDraftUiTitle(note.getNoteTitle());
        draftTable.setCanvasStyle(note.getNoteStyle());
        draftTable.setNoteType(note.getNoteType());
        draftTable.setMaxUri(note.getMaxUrl());
        draftTable.setImageUri(note.getNailPath());
        draftTable.setCloudDraftUri(note.getNetNotePath());
        draftTable.setDirectionMode(note.getDirection());
        draftTable.setPreAuthorJid(note.getfJid());
        draftTable.setPreNoteId(note.getfNoteid());
        draftTable.setRootNoteId(note.getOfnoteid());
        draftTable.setStrokeCount(note.getStrokecount());
        draftTable.setPicCount(note.getmPicNum());
        draftTable.setTagId(note.getTagid());
        draftTable.setOrderId(note.getOrderId());
        draftTable.setEngineVersion(note.getEngineVersion());
        return draftTable;
    }

    /**
     * Performs the same field mapping as mapNoteToDraftTable but into a UiDraft. Calling both for
     * one Note produces two unrelated identities.
     */
    public static UiDraft mapNoteToUiDraft(Note note) {
        if (null == note) {
            return null;
        }
        UiDraft uiDraft = new UiDraft();
        uiDraft.setIdentity(getDraftIdentity(0L));
        uiDraft.setCreateTime(note.getNoteCreateTime());
        uiDraft.setCanvasWidth(note.getWidth());
        uiDraft.setCanvasHeight(note.getHeight());
        uiDraft.setDraftName(getDraftNameByIdentity(uiDraft.getIdentity()));
        uiDraft.setDraftUiTitle(note.getNoteTitle());
        uiDraft.setCanvasStyle(note.getNoteStyle());
        uiDraft.setNoteType(note.getNoteType());
        uiDraft.setMaxUri(note.getMaxUrl());
        uiDraft.setImageUri(note.getNailPath());
        uiDraft.setCloudDraftUri(note.getNetNotePath());
        uiDraft.setDirectionMode(note.getDirection());
        uiDraft.setPreAuthorJid(note.getfJid());
        uiDraft.setPreNoteId(note.getfNoteid());
        uiDraft.setRootNoteId(note.getOfnoteid());
        uiDraft.setStrokeCount(note.getStrokecount());
        uiDraft.setPicCount(note.getmPicNum());
        uiDraft.setTagId(note.getTagid());
        uiDraft.setOrderId(note.getOrderId());
        uiDraft.setEngineVersion(note.getEngineVersion());
        return uiDraft;
    }

    public static int getToolTypeFromCbType(int type) {
        // Types 6 and 7 give 3, and type 5 gives 2. Every other value, including unknown or
        // negative ones, gives 1. Types 6 and 7 are the same ones isBodyModel accepts.
        switch (type) {
            case 6:
            case 7:
                return 3;
            case 5:
                return 2;
            default:
                return 1;
        }
    }

    public static boolean isBodyModel(int cbType) {
        return cbType == 6 || cbType == 7;
    }

    /**
     * There is no null guard, so draftTable must be non-null. The mapping back to Note skips
     * identity, folder, name and the author and note-id links that mapNoteToDraftTable reads from
     * a Note.
     */
    public static Note mapTableToNote(DraftTable draftTable) {
        Note note = new Note();
        note.setNoteCreateTime(draftTable.getCreateTime());
        note.setWidth(draftTable.getCanvasWidth());
        note.setHeight(draftTable.getCanvasHeight());
        note.setNoteTitle(draftTable.getDraftUiTitle());
        note.setNoteStyle(draftTable.getCanvasStyle());
        note.setNoteType(draftTable.getNoteType());
        note.setMaxUrl(draftTable.getMaxUri());
        note.setNailPath(draftTable.getImageUri());
        note.setNetNotePath(draftTable.getCloudDraftUri());
        note.setDirection(draftTable.getDirectionMode());
        note.setStrokecount(draftTable.getStrokeCount());
        note.setmPicNum(draftTable.getPicCount());
        note.setTagid(draftTable.getTagId());
        note.setOrderId(draftTable.getOrderId());
        note.setEngineVersion(draftTable.getEngineVersion());
        return note;
    }
}
