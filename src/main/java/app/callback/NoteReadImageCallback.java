/*
 * Forwards the bitmap from the async image loader to the note reader's createBitmap without
 * checks, so a null or recycled bitmap is passed on as it is.
 */
package app.callback;

import android.graphics.Bitmap;

import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.ui.NoteReadActivity;

public class NoteReadImageCallback implements AsyncImageLoader.ImageCallBack {
    public final NoteReadActivity activity;

    public NoteReadImageCallback(NoteReadActivity noteReadActivity) {
        this.activity = noteReadActivity;
    }

    @Override
    public void imageLoad(Bitmap bitmap) {
        activity.createBitmap(bitmap);
    }
}
