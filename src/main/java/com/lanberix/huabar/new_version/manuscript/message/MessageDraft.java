/*
 * Plain data holder for a draft message's note: its dimensions, id, crateTime, size, stroke count,
 * device, author fields, and the URLs and text that describe it. Each field has a getter and a
 * setter that read or write it directly with no checks, so callers fill the object field by field
 * and read it back.
 */
package com.lanberix.huabar.new_version.manuscript.message;

public class MessageDraft {
    /**
     * Unset numeric fields read as 0 and unset strings as null, since no constructor or
     * initializer gives them other defaults.
     */
    private int width;
    private int height;
    private int noteId;
    /**
     * Held as a long, like noteSize, while the other numeric fields are ints.
     */
    private long crateTime;
    private long noteSize;
    private String device;
    private String authorJid;
    private String authorAvatarUrl;
    private String authorNick;
    private String backUrl;
    private int strokeCount;
    private String voiceUrl;
    private String noteTitle;
    private String noteBrief;

    public int getWidth() {
        return width;
    }

    /**
     * Setters accept any value, including negatives and null strings, and overwrite the previous
     * value.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getNoteId() {
        return noteId;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    public long getCrateTime() {
        return crateTime;
    }

    public void setCrateTime(long crateTime) {
        this.crateTime = crateTime;
    }

    public long getNoteSize() {
        return noteSize;
    }

    public void setNoteSize(long noteSize) {
        this.noteSize = noteSize;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getAuthorJid() {
        return authorJid;
    }

    public void setAuthorJid(String authorJid) {
        this.authorJid = authorJid;
    }

    public String getAuthorAvatarUrl() {
        return authorAvatarUrl;
    }

    public void setAuthorAvatarUrl(String authorAvatarUrl) {
        this.authorAvatarUrl = authorAvatarUrl;
    }

    public String getAuthorNick() {
        return authorNick;
    }

    public void setAuthorNick(String authorNick) {
        this.authorNick = authorNick;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public int getStrokeCount() {
        return strokeCount;
    }

    public void setStrokeCount(int strokeCount) {
        this.strokeCount = strokeCount;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getNoteTitle() {
        return noteTitle;
    }

    public void setNoteTitle(String noteTitle) {
        this.noteTitle = noteTitle;
    }

    public String getNoteBrief() {
        return noteBrief;
    }

    public void setNoteBrief(String noteBrief) {
        this.noteBrief = noteBrief;
    }
}
