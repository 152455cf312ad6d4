/*
 * Background thread that reads an image from the loader's cache, and when that gives nothing
 * usable, downloads it into the cache and reads again before handing the result to the handler.
 * The message object is still null if both reads fail, so the receiving callback must accept null.
 */
package app.brush;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.mode.AsyncImageLoader;

public class CacheLoadThread extends Thread {

    public final AsyncImageLoader asyncImageLoader;
    public final String url;
    public final Handler handler;

    public CacheLoadThread(AsyncImageLoader asyncimageloader, String s,
                           Handler handler) {
        asyncImageLoader = asyncimageloader;
        url = s;
        this.handler = handler;
    }

    @Override
    public void run() {
        Bitmap bitmap = AsyncImageLoader.loadCachedBitmap(asyncImageLoader, url);
        if (bitmap == null || bitmap.isRecycled()) {
            asyncImageLoader.downloadToCache(url);
            bitmap = AsyncImageLoader.loadCachedBitmap(asyncImageLoader, url);
        }
        Message message = Message.obtain();
        message.obj = bitmap;
        handler.sendMessage(message);
    }

}
