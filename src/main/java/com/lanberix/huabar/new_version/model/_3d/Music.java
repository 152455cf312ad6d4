/*
 * Describes one audio file: its location, tags, duration in milliseconds, size, creation time, a
 * music flag and a position, all as plain serializable fields. Setters store values with no
 * checks. The only derived value is the duration in whole seconds.
 */
package com.lanberix.huabar.new_version.model._3d;

import java.io.Serializable;

/**
 * A music or recorded audio file; duration is in milliseconds.
 */
public class Music implements Serializable {
    private String fileUrl;
    private String fileName;
    private String title;
    private String type;
    private String singer;
    private String album;
    private String year;
    /**
     * An int holds milliseconds up to about 24.8 days; getDuration returns this raw value.
     */
    private int duration;
    private long size;
    private long createTime;
    /**
     * Stays false until setMusic is called; nothing here derives it from type or fileName.
     */
    private boolean music;
    private int position;

    /**
     * Integer division drops the remainder. For example, 61999 ms gives 61, and any duration under
     * 1000 ms gives 0, as do negative values above -1000.
     */
    public int getDurationInSeconds() {
        return duration / 1000;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isMusic() {
        return music;
    }

    public void setMusic(boolean music) {
        this.music = music;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
