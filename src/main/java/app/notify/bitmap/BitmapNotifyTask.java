/*
 * When run, builds a Bitmap from raw bytes of the given width and height and gives it to the
 * notify singleton's canvas callback or, if that is absent, to its update listener as a picture to
 * save. When neither is set, the bitmap is not delivered anywhere.
 */
package app.notify.bitmap;

import android.graphics.Bitmap;

import app.crashlog.BitmapUtil;

import com.lanberix.openglnew.notifyui.NotifyUiSingleton;

public class BitmapNotifyTask implements Runnable {

    public final NotifyUiSingleton singleton;
    public final byte[] data;
    public final int width;
    public final int height;

    public BitmapNotifyTask(NotifyUiSingleton s, byte[] data, int width, int height) {
        this.singleton = s;
        this.data = data;
        this.width = width;
        this.height = height;
    }


    @Override
    public void run() {
        Bitmap bitmap = BitmapUtil.createBitmapFromBytes(data, width, height);

        // The canvas callback takes precedence over the update listener
        if (NotifyUiSingleton.accessCanvasCallback(singleton) != null) {
            NotifyUiSingleton.accessCanvasCallback(singleton).onReceiveBitmap(bitmap);
        } else if (NotifyUiSingleton.accessUpdateListener(singleton) != null) {
            NotifyUiSingleton.accessUpdateListener(singleton).notifySavePic(bitmap);
        }
    }
}
