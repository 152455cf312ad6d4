/*
 * Describes a local file by column id, path, name, name suffix, size and last-modified time, plus
 * a selected flag that starts false.
 */
package com.lanberix.huabar.new_version.model;

public class LocalFile {
    public long columnId;
    public String filePath;
    public String fileName;
    public String fileNameSuffix;
    /**
     * Size and modification time are stored as given, with no unit conversion, so their units are
     * whatever the caller supplies.
     */
    public long fileSize;
    public long lastModifyTime;
    /**
     * Starts false by Java default; the field is public, so it can change without going through
     * setSelected.
     */
    public boolean isSelected;

    public long getColumnId() {
        return columnId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileNameSuffix() {
        return fileNameSuffix;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setColumnId(long columnId) {
        this.columnId = columnId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileNameSuffix(String fileNameSuffix) {
        this.fileNameSuffix = fileNameSuffix;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
