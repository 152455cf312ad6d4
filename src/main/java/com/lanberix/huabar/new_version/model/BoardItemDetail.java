/*
 * One entry on a ranking board with an image URL, text, user jid, note id and rank name; every
 * field starts as an empty string or zero.
 */
package com.lanberix.huabar.new_version.model;

import app.util2.EmojiText;

public class BoardItemDetail {
    public String url = "";
    public String text = "";
    public String jid = "";
    public int noteId = 0;
    public String rankName = "";

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        // Text is run through EmojiText.replaceFaceCodes on the way in, so getText returns the
        // converted form, not the raw input.
        this.text = EmojiText.replaceFaceCodes(text);
    }

    public String getJid() {
        return this.jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public int getNoteId() {
        return this.noteId;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }
}
