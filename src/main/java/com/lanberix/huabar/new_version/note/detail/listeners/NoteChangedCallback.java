/*
 * Single-method callback that hands a Note to onNoteChanged.
 */
package com.lanberix.huabar.new_version.note.detail.listeners;

import com.lanberix.huabar.model.Note;

public interface NoteChangedCallback {
    void onNoteChanged(Note note);
}
