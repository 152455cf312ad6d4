/*
 * Fetches one image for a URL on a background thread, preferring a decoded copy from the loader's
 * disk cache and falling back to the network. Either way a decoded bitmap is put into the loader's
 * memory cache, posted to the handler as message what 0, and announced through sendUpdate. After a
 * network fetch the bitmap is written back to disk as PNG so a later run can take the disk path.
 * Files that exist but cannot be decoded are deleted before the network attempt.
 */
package app.brush;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.mode.AsyncImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

public class ImageDownloadThread extends Thread {

    public final AsyncImageLoader asyncImageLoader;
    public final String url;
    public final Handler handler;

    public ImageDownloadThread(AsyncImageLoader asyncimageloader, String s, Handler handler) {
        asyncImageLoader = asyncimageloader;
        url = s;
        this.handler = handler;
    }

    @Override
    public void run() {
        {
            String filename = url.contains("/") ? url
                    .substring(url.lastIndexOf("/") + 1) : url;
            filename = AsyncImageLoader.trimImageExtension(asyncImageLoader, filename);
            String cachePath;
            cachePath = AsyncImageLoader.getCachePath(asyncImageLoader) + filename;
            File cachefile = new File(cachePath);
            Bitmap bitmap = null;
            if (cachefile.exists()) {
                // Updating the modified time records this read on the file.
                cachefile.setLastModified(System.currentTimeMillis());
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode reads the header without allocating pixels; outHeight stays
                // -1 when the file is not a decodable image.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(cachePath, options);
                if (options.outHeight != -1) {
                    options.inJustDecodeBounds = false;
                    // These flags request purgeable pixel memory that may be re-decoded from the
                    // shared input; newer Android versions ignore both.
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    FileInputStream fileinputstream = null;
                    try {
                        fileinputstream = new FileInputStream(cachefile);
                        bitmap = BitmapFactory.decodeFileDescriptor(fileinputstream.getFD(), null, options);
                    } catch (OutOfMemoryError outofmemoryerror) {
                        bitmap = null;
                        AppHelper.recycleBitmap(bitmap);
                        outofmemoryerror.printStackTrace();
                    } catch (Exception exception) {
                        bitmap = null;
                        AppHelper.recycleBitmap(bitmap);
                        exception.printStackTrace();
                    } finally {
                        if (fileinputstream != null) {
                            try {
                                fileinputstream.close();
                            } catch (IOException ioexception2) {
                                ioexception2.printStackTrace();
                            }
                        }
                    }
                    // A successful disk decode ends the run here, so nothing is downloaded or
                    // rewritten.
                    if (bitmap != null) {
                        // Any entry under this URL is removed before the new bitmap is stored.
                        if (AsyncImageLoader.getBitmapCache().get(url) != null) {
                            AsyncImageLoader.getBitmapCache().remove(url);
                        }
                        AsyncImageLoader.getBitmapCache().put(url, bitmap);
                        Message message = handler.obtainMessage(0,
                                bitmap);
                        handler.sendMessage(message);
                        AsyncImageLoader.sendUpdate(asyncImageLoader);
                        return;
                    }
                } else {
                    // An undecodable file is deleted so the download below can replace it.
                    cachefile.delete();
                    bitmap = null;
                }
            }
            AsyncImageLoader.UrlStreamOpener urlstreamopener;
            InputStream inputstream = null;
            urlstreamopener = new AsyncImageLoader.UrlStreamOpener();
            try {
                inputstream = urlstreamopener.openStream(url);
                bitmap = BitmapFactory.decodeStream(inputstream);
                if (inputstream != null) {
                    inputstream.close();
                }
                // A null bitmap from the stream ends the run without touching the disk cache.
                if (bitmap == null) {
                    return;
                }
                if (AsyncImageLoader.getBitmapCache().get(url) != null) {
                    AsyncImageLoader.getBitmapCache().remove(url);
                }
                AsyncImageLoader.getBitmapCache().put(url, bitmap);
                Message message1 = handler.obtainMessage(0,
                        bitmap);
                handler.sendMessage(message1);
                AsyncImageLoader.sendUpdate(asyncImageLoader);

            } catch (MalformedURLException malformedurlexception) {
                malformedurlexception.printStackTrace();
            } catch (OutOfMemoryError outofmemoryerror1) {
                outofmemoryerror1.printStackTrace();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                    System.gc();
                }
                asyncImageLoader.cancelAll();
            } catch (IOException ioexception3) {
                ioexception3.printStackTrace();
            } finally {
                if (inputstream != null) {
                    try {
                        inputstream.close();
                    } catch (IOException ioexception5) {
                        ioexception5.printStackTrace();
                    }
                }
            }
            // This write path joins the cache directory with the last URL segment and trims the
            // extension on the whole path, whereas the read path above trimmed the segment alone.
            String filepath = null;
            String filepath2 = null;
            if (url.contains("/")) {
                filepath2 = AsyncImageLoader.getCachePath(asyncImageLoader)
                        + url.substring(url.lastIndexOf("/") + 1);
            } else {
                filepath2 = AsyncImageLoader.getCachePath(asyncImageLoader) + url;
            }
            filepath = AsyncImageLoader.trimImageExtension(asyncImageLoader, filepath2);
            File file = new File(filepath);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException ioexception4) {
                    // When the file can't be created and no cache path is set, a default directory
                    // under the storage root is assigned; the cache directory is created if absent
                    // and this run returns without writing.
                    if (AsyncImageLoader.getCachePath(asyncImageLoader) == null) {
                        AsyncImageLoader.setCachePath(asyncImageLoader, BitmapCache.getInstance()
                                .getDiskPath() + "/huaba/common/fileface/");
                    }
                    file = new File(AsyncImageLoader.getCachePath(asyncImageLoader));
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    ioexception4.printStackTrace();
                    return;
                }
            } else {
                file.setLastModified(System.currentTimeMillis());
            }
            try {
                FileOutputStream fileoutputstream = new FileOutputStream(file);
                // Only a live bitmap is compressed, as lossless PNG where the quality value is
                // ignored; otherwise the file is left as created, possibly empty.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileoutputstream);
                }
                fileoutputstream.flush();
                fileoutputstream.close();
            } catch (FileNotFoundException filenotfoundexception) {
                filenotfoundexception.printStackTrace();
            } catch (Exception exception1) {
                exception1.printStackTrace();
            } finally {
                System.gc();
                System.gc();
            }
        }
    }

}
