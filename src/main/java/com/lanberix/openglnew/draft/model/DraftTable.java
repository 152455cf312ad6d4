/*
 * Serializable, cloneable record describing one saved drawing draft. It holds file locations,
 * canvas geometry and style, save and delete bookkeeping, and counters, with getters and setters
 * for each. Identity is the only field used by equals and hashCode, which is what DraftPair relies
 * on when it keys and removes tables. getAspectRatio derives a ratio when none was stored, and
 * clone produces a shallow field-by-field copy that DraftPair.asListCopied uses.
 */
package com.lanberix.openglnew.draft.model;

import android.text.TextUtils;

import java.io.Serializable;

public class DraftTable implements Serializable, Cloneable {
    public static final long serialVersionUID = 5853665608431650038L;

    public static final int FLAG_DELETED = 0x01;

    public static final int SAVE_TYPE_AUTO = 0x01;
    public static final int SAVE_TYPE_MANUAL = 0x02;

    /**
     * New instances start out marked as changed. A clone carries over the source's current value.
     */
    public boolean isChanged = true;

    /**
     * Key under which DraftPair stores this table, and the sole input to equals and hashCode. A
     * table with a null or empty identity is rejected by DraftPair.add.
     */
    public String identity;

    public int draftType;

    public String draftFolder;
    public String draftName;
    public String draftUiTitle;
    public String duUri;
    public String layerUri;
    public String staticUri;
    public String maxUri;
    public String imageUri;
    public String cloudDraftUri;

    public int engineVersion;
    public int rootNoteId;
    public int preNoteId;
    public int noteType;
    public String preAuthorJid;

    /**
     * DraftPair.getLastSave compares this value across tables and picks the smallest.
     */
    public long saveTime;
    public long createTime;
    public int saveType;
    public int canvasStyle;
    public int canvasWidth;
    public int canvasHeight;
    public int directionMode;
    public int deleteFlag;
    public long deleteTime;
    public int strokeCount;
    public long draftSize;
    public int picCount;
    public int tagId;
    public String orderId;
    public String infoUri;
    public float aspectRatio; //画板宽长比

    /**
     * Resolution order is the stored ratio if it is positive, then width divided by height, then
     * 1.0 when the height is zero or negative. Multiplying by 1.0f forces float division. For
     * example, with no stored ratio and a 1080 by 1920 canvas the result is 0.5625, where int
     * division would give 0.
     */
    public float getAspectRatio() {
        if (aspectRatio > 0)
            return aspectRatio;

        final int canvasHeight = getCanvasHeight();
        if (canvasHeight <= 0)
            return 1.0f;

        return getCanvasWidth() * 1.0f / canvasHeight;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public int getCanvasStyle() {
        return canvasStyle;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public String getCloudDraftUri() {
        return cloudDraftUri;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public long getDeleteTime() {
        return deleteTime;
    }

    public int getDirectionMode() {
        return directionMode;
    }

    public String getDraftFolder() {
        return draftFolder;
    }

    public String getDraftName() {
        return draftName;
    }

    public long getDraftSize() {
        return draftSize;
    }

    public int getDraftType() {
        return draftType;
    }

    public String getDraftUiTitle() {
        return draftUiTitle;
    }

    public String getDuUri() {
        return duUri;
    }

    public int getEngineVersion() {
        return engineVersion;
    }

    public String getIdentity() {
        return identity;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getInfoUri() {
        return infoUri;
    }

    public String getLayerUri() {
        return layerUri;
    }

    public String getMaxUri() {
        return maxUri;
    }

    public int getNoteType() {
        return noteType;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPicCount() {
        return picCount;
    }

    public String getPreAuthorJid() {
        return preAuthorJid;
    }

    public int getPreNoteId() {
        return preNoteId;
    }

    public int getRootNoteId() {
        return rootNoteId;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public int getSaveType() {
        return saveType;
    }

    public String getStaticUri() {
        return staticUri;
    }

    public int getStrokeCount() {
        return strokeCount;
    }

    public int getTagId() {
        return tagId;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public void setCanvasStyle(int canvasStyle) {
        this.canvasStyle = canvasStyle;
    }

    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    /**
     * The argument is stored as given, so passing true marks the table as changed.
     */
    public void setChanged(boolean clean) {
        this.isChanged = clean;
    }

    public void setCloudDraftUri(String cloudDraftUri) {
        this.cloudDraftUri = cloudDraftUri;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDeleteFlag(final int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public void setDirectionMode(int directionMode) {
        this.directionMode = directionMode;
    }

    public void setDraftFolder(String draftFolder) {
        this.draftFolder = draftFolder;
    }

    public void setDraftName(String draftName) {
        this.draftName = draftName;
    }

    public void setDraftSize(long draftSize) {
        this.draftSize = draftSize;
    }

    public void setDraftType(int draftType) {
        this.draftType = draftType;
    }

    public void setDraftUiTitle(String uiTitle) {
        draftUiTitle = uiTitle;
    }

    public void setDuUri(final String duUri) {
        this.duUri = duUri;
    }

    public void setEngineVersion(int engineVersion) {
        this.engineVersion = engineVersion;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setInfoUri(String infoUri) {
        this.infoUri = infoUri;
    }

    public void setLayerUri(final String layerUri) {
        this.layerUri = layerUri;
    }

    public void setMaxUri(String maxUri) {
        this.maxUri = maxUri;
    }

    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public void setPreAuthorJid(String preAuthorJid) {
        this.preAuthorJid = preAuthorJid;
    }

    public void setPreNoteId(int preNoteId) {
        this.preNoteId = preNoteId;
    }

    public void setRootNoteId(int rootNoteId) {
        this.rootNoteId = rootNoteId;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public void setStaticUri(final String staticUri) {
        this.staticUri = staticUri;
    }

    public void setStrokeCount(int strokeCount) {
        this.strokeCount = strokeCount;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof DraftTable))
            return false;

        return TextUtils.equals(((DraftTable) o).getIdentity(), identity);
    }

    @Override
    public int hashCode() {
        if (TextUtils.isEmpty(identity))
            return super.hashCode();

        return identity.hashCode();
    }

    @Override
    public DraftTable clone() {
        DraftTable object = null;
        try {
            object = (DraftTable) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return object;
    }
}
