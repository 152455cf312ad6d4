/*
 * Runnable that shows the image-load-failed string as a short toast when run; it reads nothing
 * from the subscriber it is given.
 */
package app.notes.playback;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.opengl.play.NoteReadActivity1;

/**
 * 提示图片加载失败
 */
public class LoadFailedTask implements Runnable {

    public final NoteReadActivity1.BackgroundBitmapSubscriber owner;

    public LoadFailedTask(NoteReadActivity1.BackgroundBitmapSubscriber owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UiUtils.showShortToastRes(R.string.image_load_failed);
    }
}
