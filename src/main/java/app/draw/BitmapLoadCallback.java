/*
 * Passes each bitmap that AsyncImageLoader delivers to NewOpenglRead.createBitmap unchanged.
 */
package app.draw;

import android.graphics.Bitmap;

import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.openglnew.NewOpenglRead;

public class BitmapLoadCallback implements AsyncImageLoader.ImageCallBack {
    public final NewOpenglRead reader;
    public BitmapLoadCallback(NewOpenglRead reader) {
        this.reader = reader;
    }

    @Override
    public void imageLoad(Bitmap drawable) {
        reader.createBitmap(drawable);
    }
}
