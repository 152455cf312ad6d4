/*
 * Starts loading the reader's note. A note URL that is not an http address is played directly, or
 * later through PlayNoteRunnable if the loading dialog cannot close yet. A remote note loads its
 * background picture first when one is set; otherwise the note file is downloaded into the .hbfile
 * folder.
 */
package app.draw;

import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.openglnew.NewOpenglRead;

public class NoteLoadRunnable implements Runnable {
    public final NewOpenglRead reader;

    public NoteLoadRunnable(NewOpenglRead target) {
        this.reader = target;
    }

    @Override
    public void run() {
        if (!AppUtils.containsHttpUrl(reader.mNoteUrl)) {
            if (UiUtils.tryDismissLoadingDialog()) {
                reader.startPlay(reader.mNoteUrl);
            } else {
                UiUtils.getMainHandler().postDelayed(new PlayNoteRunnable(this), UiUtils.getLoadingDeltaTime());
            }
            return;
        }
        if (!AppHelper.isBlank(reader.mBackgroundUrl)) {
            reader.loadBackgroundBitmap();
        } else {
            reader.downLoadFile(reader.mNoteUrl, reader.rootPath + "/huaba/common/.hbfile/", reader.noteNativeName);
        }
    }
}
