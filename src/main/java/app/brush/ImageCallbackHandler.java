/*
 * Delivers the bitmap carried in a message's obj to the stored callback, on the thread whose
 * Looper this handler was bound to at construction. Because the no-argument Handler constructor is
 * used implicitly, it must be created on a thread that has a Looper.
 */
package app.brush;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.mode.AsyncImageLoader;

public class ImageCallbackHandler extends Handler {
    public final AsyncImageLoader target;
    public final com.lanberix.huabar.mode.AsyncImageLoader.ImageCallBack imageCallBack;

    public ImageCallbackHandler(AsyncImageLoader asyncimageloader,
                                com.lanberix.huabar.mode.AsyncImageLoader.ImageCallBack imagecallback) {
        target = asyncimageloader;
        imageCallBack = imagecallback;
    }

    @Override
    public void handleMessage(Message message) {
        imageCallBack.imageLoad((Bitmap) message.obj);
    }
}
