/*
 * Delayed step posted by NoteLoadRunnable. It closes the loading dialog, then plays the note from
 * mNoteUrl, read when this runs.
 */
package app.draw;

import app.util.UiUtils;

public class PlayNoteRunnable implements Runnable {

    public final NoteLoadRunnable parent;

    public PlayNoteRunnable(NoteLoadRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        UiUtils.dismissLoadingDialog();
        parent.reader.startPlay(parent.reader.mNoteUrl);
    }
}
