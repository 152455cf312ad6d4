/*
 * Loader callback that passes each loaded bitmap straight to the activity's createBitmap, so the
 * activity turns loaded images into its own bitmap state.
 */
package app.notes.playback;

import android.graphics.Bitmap;

import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.opengl.play.NoteReadActivity1;

/**
 * 图片加载回调
 */
public class ImageLoadCallback implements AsyncImageLoader.ImageCallBack {

    public final NoteReadActivity1 activity;

    public ImageLoadCallback(NoteReadActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void imageLoad(Bitmap bitmap) {
        activity.createBitmap(bitmap);
    }
}
