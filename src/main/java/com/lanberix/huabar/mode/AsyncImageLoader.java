/*
 * Loads images by URL through two caches: the in-memory LruCache and a disk folder where each
 * image is a PNG file named by the MD5 of its URL. downloadToCache fetches over HTTP and writes
 * that file, and readCachedBitmap decodes it back, scaled to the screen. loadImage and loadBitmap
 * pass the work to background threads whose handlers report through ImageCallBack. After a memory
 * hit or a blank URL, loadBitmap calls sendRefreshMessage, which posts message 1 to the handler
 * field if one has been set.
 */
package com.lanberix.huabar.mode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.util.Log;

import app.brush.BitmapCache;
import app.brush.CacheLoadThread;
import app.brush.ImageCallbackHandler;
import app.brush.ImageDownloadThread;
import app.brush.ImageLoadHandler;
import app.util.ImageUtils;
import app.util2.AppHelper;
import app.util2.Md5Util;

import com.lanberix.huabar.HuabaApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;

public class AsyncImageLoader {
    // in-memory bitmap cache shared with WaterBitmapDownload
    public static LruCache<String, Bitmap> bitmapCache = WaterBitmapDownload.bitmapCache;
    public static AsyncImageLoader instance = null;
    /**
     * Ends in a slash because buildFilePath appends the hash straight after it; a path passed to
     * setCachePath needs the same trailing slash.
     */
    public String cachePath = null;
    /**
     * Null unless assigned from outside; while null, sendRefreshMessage does nothing.
     */
    public Handler handler = null;

    /**
     * Points cachePath at huaba/common/fileface/ under BitmapCache's disk path and creates that
     * folder if it is missing.
     */
    public AsyncImageLoader() {
        if (cachePath == null) {
            cachePath = BitmapCache.getInstance().getDiskPath()
                    + "/huaba/common/fileface/";
        }
        File f = new File(cachePath);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    /**
     * Static forwarders to the given loader's instance methods and its cachePath field.
     */
    public static Bitmap loadCachedBitmap(AsyncImageLoader asyncImageLoader, String url) {
        return asyncImageLoader.readCachedBitmap(url);
    }

    public static String trimImageExtension(AsyncImageLoader asyncImageLoader, String url) {
        return asyncImageLoader.stripImageExtension(url);
    }

    public static String setCachePath(AsyncImageLoader asyncImageLoader, String path) {
        asyncImageLoader.cachePath = path;
        return path;
    }

    public static String getCachePath(AsyncImageLoader asyncImageLoader) {
        return asyncImageLoader.cachePath;
    }

    public static void sendUpdate(AsyncImageLoader asyncImageLoader) {
        asyncImageLoader.sendRefreshMessage();
    }

    public static AsyncImageLoader getInstance() {
        if (instance == null) {
            instance = new AsyncImageLoader();
        }
        return instance;
    }

    /**
     * Runs on the caller's thread: the network read and the file write both finish before it
     * returns.
     */
    public void downloadToCache(String imageUrl) {
        UrlStreamOpener opener = new UrlStreamOpener();
        File f = new File(buildFilePath(imageUrl));
        if (!f.exists()) {
            try {
                // If creating the file throws, the cache folder is rebuilt so a later call can
                // succeed; this call carries on, and a failure to open the file is caught below.
                f.createNewFile();
            } catch (IOException e) {
                if (cachePath == null) {
                    cachePath = BitmapCache.getInstance().getDiskPath()
                            + "/huaba/common/fileface/";
                }
                File fd = new File(cachePath);
                if (!fd.exists()) {
                    fd.mkdirs();
                }
                e.printStackTrace();
            }
        }
        InputStream in = null;
        FileOutputStream out = null;
        Bitmap b = null;
        try {
            in = opener.openStream(imageUrl);
            b = BitmapFactory.decodeStream(in);
            // The output is opened only after decoding, so a failed download leaves the empty file
            // made above, which readCachedBitmap later deletes.
            out = new FileOutputStream(f);
            if (!ImageUtils.isBitmapUnusable(b))
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (OutOfMemoryError e) {
            // Running out of memory only asks the runtime to collect garbage; nothing is written
            // and the error is not rethrown.
            System.gc();
        } finally {
            // the decoded bitmap is only written to disk, not kept in memory
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A blank URL returns without starting a thread, so the callback is never called; otherwise a
     * CacheLoadThread does the work.
     */
    public void loadImage(String bUrl, final ImageCallBack imageCallBack) {
        if (AppHelper.isBlank(bUrl))
            return;
        ImageCallbackHandler handler = new ImageCallbackHandler(this, imageCallBack);
        CacheLoadThread loader = new CacheLoadThread(this, bUrl, handler);
        loader.start();
    }

    /**
     * A memory hit returns the bitmap at once; a miss or a recycled entry starts an
     * ImageDownloadThread and returns null, so the image arrives only through the callback. Each
     * miss starts its own thread, even for a URL already being fetched.
     */
    public Bitmap loadBitmap(String bUrl, final ImageCallBack imageCallBack) {
        if (AppHelper.isBlank(bUrl)) {
            sendRefreshMessage();
            return null;
        }
        Bitmap bitmap = bitmapCache.get(bUrl);
        if (bitmap == null || bitmap.isRecycled()) {
            ImageLoadHandler handler = new ImageLoadHandler(this, imageCallBack);
            ImageDownloadThread loader = new ImageDownloadThread(this, bUrl, handler);
            loader.start();
        } else {
            sendRefreshMessage();
            return bitmap;
        }
        return null;
    }

    /**
     * Receives a loaded bitmap.
     */
    public interface ImageCallBack {
        public void imageLoad(Bitmap bitmap);
    }

    public final void sendRefreshMessage() {
        if (handler != null)
            handler.sendEmptyMessage(1);
    }

    /**
     * Decodes in two passes: the first reads only the size, the second decodes pixels through a
     * file descriptor and scales them to the screen. Any exception or out-of-memory error leaves
     * ret at the null from the first pass, so null is returned.
     */
    public final Bitmap readCachedBitmap(String url) {
        Bitmap ret = null;
        String path = buildFilePath(url);
        File f = new File(path);
        if (f.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            ret = BitmapFactory.decodeFile(path, options);
            // A file with no readable size, such as an empty one giving 0 × 0, is deleted, so
            // ifURLExises reports false for that URL afterwards.
            if (options.outHeight * options.outWidth <= 0) {
                f.delete();
                return null;
            }
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            Bitmap tempBitmap = null;
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(f);
                tempBitmap = BitmapFactory.decodeFileDescriptor(
                        inputStream.getFD(), null, options);
                ret = AppHelper.scaleBitmap(tempBitmap,
                        HuabaApplication.getmScreenWidth(), HuabaApplication.getmScreenHeight());
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                AppHelper.recycleBitmap(tempBitmap);
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

    /**
     * The same URL always maps to the same file, named by the hash alone with no extension.
     */
    public final String buildFilePath(String url) {
        return cachePath + Md5Util.md5(url);
    }

    /**
     * Removes the last four characters only for a lowercase ".png" or ".jpg" ending, so "a.jpg"
     * becomes "a" while "a.jpeg" and "a.PNG" come back unchanged.
     */
    public final String stripImageExtension(String url) {
        String cp = url;
        if (cp.endsWith(".png") || cp.endsWith(".jpg")) {
            cp = cp.substring(0, cp.length() - 4);
        }
        return cp;
    }

    public static class UrlStreamOpener {
        public URL url = null;

        /**
         * Stores the parsed URL in the url field; a malformed string throws MalformedURLException
         * before any connection is made.
         */
        public InputStream openStream(String imageUrl) throws IOException {
            url = new URL(imageUrl);
            return ((HttpURLConnection) url.openConnection()).getInputStream();
        }
    }

    public static LruCache getBitmapCache() {
        return bitmapCache;
    }

    /**
     * Recycles every live bitmap in a snapshot of the memory cache, then empties it; because this
     * cache object is WaterBitmapDownload's too, its bitmaps are recycled as well and must not be
     * drawn afterwards.
     */
    public void cancelAll() {
        Log.i("AsyncImageLoader", "---cancel---");
        Collection<Bitmap> collection = bitmapCache.snapshot().values();
        System.gc();
        for (Bitmap b : collection) {
            if (b != null && !b.isRecycled()) {

                Log.i("AsyncImageLoader", "-------cancel-----b:" + b);
                b.recycle();
            }
        }
        bitmapCache.evictAll();
    }

    /**
     * The same as loadBitmap.
     */
    public Bitmap loadDrawable(String bUrl, final ImageCallBack imageCallBack) {
        return loadBitmap(bUrl, imageCallBack);
    }

    /**
     * The disk cache file of url (it may not exist).
     */
    public String getPath(String url) {
        return buildFilePath(url);
    }

    /**
     * True whenever the disk file exists, even an empty one.
     */
    public boolean ifURLExises(String url) {
        return new File(buildFilePath(url)).exists();
    }

    public Bitmap getBitmapByUrl(String url) {
        return readCachedBitmap(url);
    }

    public void release() {
        cancelAll();
    }
}
