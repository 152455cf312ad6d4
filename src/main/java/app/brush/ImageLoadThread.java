/*
 * Background thread that loads one image by URL. It opens a disk LRU cache under the "LoadImage"
 * directory and first tries the cached file, decoded to the requested size; otherwise it reads the
 * URL through the downloader's stream opener. A decoded bitmap is sent to the handler as the obj
 * of a message with what 0 and put in the shared bitmapCache under the URL. For a network load,
 * the bitmap goes into bitmapCache only after its PNG copy is written to the cache file. If the
 * disk cache cannot be opened, the thread returns without loading anything.
 */
package app.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.mode.WaterBitmapDownload;
import com.solraria.android.bitmapfun.util.DiskLruCache;
import com.solraria.android.bitmapfun.util.ImageResizer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

public class ImageLoadThread extends Thread {
 public final Context context;
 public final String imageUrl;
 public final int reqWidth;
 public final int reqHeight;
 public final WaterBitmapDownload downloader;
	public final Handler handler;

	public ImageLoadThread(WaterBitmapDownload waterBitmapDownload, Context context, String imgUrl, int reqWidth, int reqHeight, Handler handler) {
		this.downloader=waterBitmapDownload;
		this.context = context;
		this.imageUrl=imgUrl;
		this.reqWidth = reqWidth;
		this.reqHeight = reqHeight;
		this.handler = handler;
	}
 @Override
 public void run() {
		File cacheDir = DiskLruCache.getDiskCacheDir(context, "LoadImage");
		// The (long) cast applies to 10, so the product 10 * 1024 * 1024 = 10,485,760 bytes is
		// computed in long.
		DiskLruCache cache = DiskLruCache.openCache(context, cacheDir, (long) 10 * 1024
						* 1024);
		if (cache == null) {
			return;
		}
		File cacheFile = new File(cache.createFilePath(imageUrl));
  Bitmap bim = null;
  if (cacheFile.exists()) {
   cacheFile.setLastModified(System.currentTimeMillis());
   bim = ImageResizer.decodeBitmapFromFile(cacheFile.toString(), reqWidth,
          reqHeight);
   // A null or recycled decode falls through to the network load below instead of returning.
   if (bim == null || bim.isRecycled()) {
   } else {
    if (WaterBitmapDownload.bitmapCache.get(imageUrl) != null) {
     WaterBitmapDownload.bitmapCache.remove(imageUrl);
    }
    WaterBitmapDownload.bitmapCache.put(imageUrl, bim);
    Message msg = handler.obtainMessage(0, bim);
    handler.sendMessage(msg);
    return;
   }
  }
		WaterBitmapDownload.UrlStreamOpener streamOpener = downloader.new UrlStreamOpener();
  InputStream is = null;
  try {
   is = streamOpener.openStream(imageUrl);
   BitmapFactory.Options opts = new BitmapFactory.Options();
   opts.inPurgeable = true;
   bim = BitmapFactory.decodeStream(is, null, opts);
   if (is != null)
    is.close();
   // Returning here sends no message and writes nothing to disk.
   if (bim == null || bim.isRecycled()) {
    return;
   }
    Message msg = handler.obtainMessage(0, bim);
    handler.sendMessage(msg);
  } catch (MalformedURLException e1) {
   e1.printStackTrace();
  } catch (OutOfMemoryError oe) {
   oe.printStackTrace();
   if (bim != null && !bim.isRecycled()) {
    bim.recycle();
    System.gc();
    bim = null;
   }
   downloader.clearCache();
  } catch (IOException e) {
   e.printStackTrace();
  } finally {
   if (is != null) {
    try {
     is.close();
    } catch (IOException ignored) {
    }
   }
  }
  if (!cacheFile.exists()) {
   try {
    cacheFile.createNewFile();
   } catch (IOException e) {
    e.printStackTrace();
   }
  } else {
   cacheFile.setLastModified(System.currentTimeMillis());
  }
  FileOutputStream os;
  try {
   os = new FileOutputStream(cacheFile);
   // Only a live bitmap is written and cached in memory; PNG is lossless, so the quality value 100
   // has no effect.
   if (bim != null && !bim.isRecycled()) {
    bim.compress(Bitmap.CompressFormat.PNG, 100, os);
    if (WaterBitmapDownload.bitmapCache.get(imageUrl) != null) {
     WaterBitmapDownload.bitmapCache.remove(imageUrl);
    }
    WaterBitmapDownload.bitmapCache.put(imageUrl, bim);
   }
   os.flush();
   os.close();
  } catch (FileNotFoundException e) {
   e.printStackTrace();
  } catch (IOException e) {
   e.printStackTrace();
  } finally {
   System.gc();
   System.gc();
  }
 }
}
