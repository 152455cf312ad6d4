/*
 * Serializable holder that pairs an insertion-ordered set of backed-up items of any type with a
 * user identifier and an integer style value, all read and written through plain getters and
 * setters.
 */
package com.lanberix.openglnew.draft.model;

import java.io.Serializable;
import java.util.LinkedHashSet;

public class DraftBackup<T> implements Serializable {
    public static final long serialVersionUID = -6208855778485074361L;

    /**
     * LinkedHashSet keeps insertion order and drops duplicates according to the element's equals
     * and hashCode; setBackupSet stores the caller's set itself.
     */
    public LinkedHashSet<T> mBackupSet;
    public String mUserJid;
    public int mNoteStyle;

    public LinkedHashSet<T> getBackupSet() {
        return mBackupSet;
    }

    public int getNoteStyle() {
        return mNoteStyle;
    }

    public String getUserJid() {
        return mUserJid;
    }

    public void setBackupSet(LinkedHashSet<T> backupSet) {
        this.mBackupSet = backupSet;
    }

    public void setNoteStyle(int noteStyle) {
        this.mNoteStyle = noteStyle;
    }

    public void setUserJid(String userJid) {
        this.mUserJid = userJid;
    }
}
