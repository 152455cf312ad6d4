/*
 * Passes the Bitmap in each message's obj to the image callback; the implicit no-argument Handler
 * constructor binds it to the creating thread's Looper, so construction needs a Looper thread and
 * imageLoad runs there. A null obj reaches the callback as null.
 */
package app.brush;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.mode.AsyncImageLoader;

public class ImageLoadHandler extends Handler {
    public final AsyncImageLoader target;

    public final com.lanberix.huabar.mode.AsyncImageLoader.ImageCallBack imageCallBack;

    public ImageLoadHandler(AsyncImageLoader asyncimageloader,
                            com.lanberix.huabar.mode.AsyncImageLoader.ImageCallBack imagecallback) {
        target = asyncimageloader;
        imageCallBack = imagecallback;
    }

    @Override
    public void handleMessage(Message message) {
        imageCallBack.imageLoad((Bitmap) message.obj);
    }
}
