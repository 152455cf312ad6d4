/*
 * Delayed step posted by NoteDownloadCallback. It closes the loading dialog, then plays the
 * unpacked note at path only when play is true, which is when un-gzipping succeeded. The reader
 * field holds the callback, and the reader itself is reached through it.
 */
package app.draw;

import app.util.UiUtils;

public class PlayAfterSaveRunnable implements Runnable {
    public final NoteDownloadCallback reader;
    public final boolean play;
    public final String path;

    public PlayAfterSaveRunnable(NoteDownloadCallback reader, boolean play, String path) {
        this.reader = reader;
        this.play = play;
        this.path = path;
    }

    @Override
    public void run() {
        UiUtils.dismissLoadingDialog();
        if (play) {
            reader.reader.startPlay(path);
        }
    }
}
