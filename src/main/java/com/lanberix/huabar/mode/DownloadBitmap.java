/*
 * Loads bitmaps for image URLs through three tiers: a weak in-memory cache keyed by URL, a file
 * named after the URL's last path segment under the SD path's huaba/common/fileface directory, and
 * an HTTP download on the ThreadPoolManager pool. A cache hit or disk hit comes back at once, and
 * the disk file is scaled down to the requested size. A download returns null at once; it later
 * caches the bitmap, hands it to ImageCallBack through a Handler and writes it to the disk file as
 * PNG. release recycles every cached bitmap. All cache access is synchronized on imageCache.
 */
package com.lanberix.huabar.mode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanberix.huabar.utils.ThreadPoolManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.WeakHashMap;

public class DownloadBitmap {
	private static final String TAG = "DownloadBitmap";
	/**
	 * WeakHashMap drops an entry once its URL key string is no longer strongly referenced
	 * elsewhere, so a previously loaded image can still miss here.
	 */
	private static WeakHashMap<String, Bitmap> imageCache = new WeakHashMap<String, Bitmap>();
	static DownloadBitmap mDownloadBitmap;
	private String mPath = null;

	/**
	 * The directory is created if absent, so later writes under mPath have a parent folder.
	 */
	private DownloadBitmap() {
		if (mPath == null) {
			mPath = BitmapCache.getInstance().getSdPath() + "/huaba/common/fileface/";
		}
		File file = new File(mPath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	public static DownloadBitmap getInstance() {
		if (mDownloadBitmap == null) {
			mDownloadBitmap = new DownloadBitmap();
		}
		return mDownloadBitmap;
	}

	public Bitmap loadDrawable(final String imageURL, final ImageCallBack imageCallBack, int width, int height) {
		// A null or empty URL returns null and never triggers the callback.
		if (imageURL == null || imageURL.equals("")) {
			return null;
		}
		synchronized (imageCache) {
			if (imageCache.containsKey(imageURL)) {
				Bitmap bitmap = imageCache.get(imageURL);
				// A null or recycled entry is evicted so the lookup falls through to disk or
				// network.
				if (bitmap != null && !bitmap.isRecycled()) {
					return bitmap;
				} else {
					imageCache.remove(imageURL);
				}
			}
		}
		String name = imageURL;
		if (name.contains("/")) {
			name = name.substring(name.lastIndexOf("/") + 1);
		}
		if (name.endsWith(".png") || name.endsWith(".jpg")) {
			name = name.substring(0, name.length() - 4);
		}
		String path = mPath + name;
		File file = new File(path);
		if (file.exists()) {
			Bitmap bitmap = null;
			BitmapFactory.Options options = new BitmapFactory.Options(); // 解析文件大小
			options.inJustDecodeBounds = true;
			// This pass reads only the dimensions and allocates no pixels; outHeight stays -1 when
			// the file cannot be decoded.
			BitmapFactory.decodeFile(path, options);
			if (options.outHeight != -1) {
				// Width and height must be positive. For a 480x800 file with width 120 and height
				// 100: yRatio = ceil(800/100) = 8 and xRatio = ceil(480/120) = 4. The larger
				// value, 8, becomes inSampleSize, and ratios of 1 or less leave the image
				// unscaled.
				int yRatio = (int) Math.ceil((double) options.outHeight / height);// 计算缩放比例
				int xRatio = (int) Math.ceil((double) options.outWidth / width);
				Log.i(TAG,"--------->xRatio:"+xRatio+",yRatio:"+yRatio);
				if (yRatio > 1 || xRatio > 1) {
					if (yRatio > xRatio) {
						options.inSampleSize = yRatio;
					} else {
						options.inSampleSize = xRatio;
					}
				}
				options.inJustDecodeBounds = false;
				options.inDither = false;
				options.inPurgeable = true;
				options.inInputShareable = true;
				FileInputStream is = null;
				try {
					is = new FileInputStream(file);
					bitmap = BitmapFactory.decodeFileDescriptor(is.getFD(), null, options);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
						System.gc();// 提醒系统及时回收
					}
					synchronized (imageCache) {
						imageCache.clear();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				} finally {
					try {
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				synchronized (imageCache) {
					imageCache.remove(imageURL);
					imageCache.put(imageURL, bitmap);
				}
				return bitmap;
			} else {
				file.delete();// 已经下载了一部分的文件
			}
		}
		// The Handler binds to the calling thread's Looper, so on the download path loadDrawable
		// must be called from a Looper thread, and the callback runs there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				imageCallBack.imageLoad((Bitmap) msg.obj);
			}
		};
		ThreadPoolManager.getInstance().execute(new Thread() {
			@Override
			public void run() {
				HttpUtil httpUtil = new HttpUtil();
				InputStream stream = null;
				Bitmap bitmap = null;
				try {
					stream = httpUtil.getStreamFromUrl(imageURL);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inDither = false;
					options.inPurgeable = true;
					options.inInputShareable = true;
					bitmap = BitmapFactory.decodeStream(stream, null, options);
					if (stream != null) {
						stream.close();
					}
					// The cache is updated even with a null result. A null or recycled bitmap then
					// returns early, so nothing is sent and no file is written.
					synchronized (imageCache) {
						if (imageCache.containsKey(imageURL)) {
							imageCache.remove(imageURL);
						}
						imageCache.put(imageURL, bitmap);
					}
					if (bitmap != null && !bitmap.isRecycled()) {
						Message message = handler.obtainMessage(0, bitmap);
						handler.sendMessage(message);
					}else {
						return;
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
						System.gc();// 提醒系统及时回收
						bitmap = null;
					}
					synchronized (imageCache) {
						imageCache.clear();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (stream != null) {
						try {
							stream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// If an exception was caught above, execution reaches here with bitmap possibly
				// null. That leaves an empty file, which the disk path later deletes because its
				// bounds decode fails.
				String name = imageURL;
				if (name.contains("/")) {
					name = mPath + name.substring(name.lastIndexOf("/") + 1);
				} else {
					name = mPath + name;
				}
				if (name.endsWith(".png") || name.endsWith(".jpg")) {
					name = name.substring(0, name.length() - 4);
				}
				File file_1 = new File(name);
				if (!file_1.exists()) {
					try {
						file_1.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				FileOutputStream outputStream = null;
				try {
					outputStream = new FileOutputStream(file_1);// 尝试写入
					if (bitmap != null) {
						// The file is always written as PNG whatever the source format; PNG
						// ignores the quality value.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
					}
					outputStream.flush();
					outputStream.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					System.gc();
					System.gc();
				}
			}
		});
		return null;
	}

	/**
	 * Every cached bitmap is recycled, so views still holding one must not draw it afterward.
	 */
	public void release() {
		synchronized (imageCache) {
			Collection<Bitmap> values = imageCache.values();
			System.gc();
			for (Bitmap bitmap : values) {
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			imageCache.clear();
		}
	}

	public class HttpUtil {
		URL url = null;

		/**
		 * Opens a connection with default settings; the caller owns the returned stream and must
		 * close it.
		 */
		public InputStream getStreamFromUrl(String imageURL) throws IOException, MalformedURLException {
			url = new URL(imageURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			InputStream is = conn.getInputStream();
			return is;
		}
	}

	/**
	 * Called on the Handler's thread, and only for a downloaded bitmap that is non-null and not
	 * recycled.
	 */
	public interface ImageCallBack {
		public void imageLoad(Bitmap bitmap);
	}
}
