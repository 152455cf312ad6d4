/*
 * Builds a Note from the published draft, the holder's builder text and stored user settings, then
 * opens it in the note reader from the fragment's activity. Nothing happens unless the file
 * operation reported true.
 */
package app.draft.callback;

import app.util.SettingsPrefs;
import app.util2.AppHelper;

import com.lanberix.huabar.model.Note;

public class DraftPublishRunnable implements Runnable {
    public final DraftPublishCallback holder;
    public final Boolean result;

    public DraftPublishRunnable(DraftPublishCallback holder, Boolean result) {
        this.holder = holder;
        this.result = result;
    }

    @Override
    public void run() {
        // Null or false means the file operation did not succeed, so no note is built or opened.
        if (result == null || !result) return;

        Note note = new Note();
        note.setNoteUrl(holder.builder.toString());
        note.setNoteAuthorId(AppHelper.getUserDirectory());
        // Missing preferences fall back to the defaults passed here: 0 for the int value, empty
        // strings for the nickname and photo.
        note.setInvcode(SettingsPrefs.getIntPref("key_invcode", 0));
        note.setPlayway(2);
        note.setNoteType(holder.draft.getNoteType());
        note.setNoteCreateTime(holder.draft.getCreateTime());
        note.setNoteAuthor(SettingsPrefs.getStringPref("user_nickname", ""));
        note.setNoteAuthorPhoto(SettingsPrefs.getStringPref("user_url", ""));
        note.setNoteTitle(holder.draft.getDraftUiTitle());
        note.setStrokecount(holder.draft.getStrokeCount());
        note.setEngineVersion(holder.draft.getEngineVersion());
        AppHelper.openNoteReader(holder.fragment.mActivity, note, 0);
    }
}
