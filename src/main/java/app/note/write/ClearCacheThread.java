/*
 * Once started, deletes the redo image cache files under RedoImageCache.REDO_DIR on its own
 * thread, which keeps that file work off the caller's thread.
 */
package app.note.write;

import app.canvas.redo.RedoImageCache;
import app.util2.AppHelper;

import com.lanberix.opengl.surfaceview.NoteWriteActivity1;

import java.io.File;

public class ClearCacheThread extends Thread {
    public final NoteWriteActivity1 activity;

    public ClearCacheThread(NoteWriteActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppHelper.clearFiles(new File(RedoImageCache.REDO_DIR));
    }
}
