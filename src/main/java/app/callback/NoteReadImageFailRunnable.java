/*
 * Shows the short image-load-failed toast when run. It holds the note reader's bitmap load
 * callback that it was built with.
 */
package app.callback;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.NoteReadActivity;

public class NoteReadImageFailRunnable implements Runnable {
    public final NoteReadActivity.BitmapLoadCallback owner;

    public NoteReadImageFailRunnable(NoteReadActivity.BitmapLoadCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        UiUtils.showShortToastRes(R.string.image_load_failed);
    }
}
