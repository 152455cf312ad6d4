/*
 * A bound Android service that exposes the AIDL `IBitmapHelper` interface and reports results
 * through `IBitmapHelperListener.onFinishScaleBitmap` as a file path or null. `downLoadImage`
 * checks its arguments and then hands the work to a background thread. That thread reuses a cached
 * file in the `fileface` folder under `BitmapCache`'s disk path, or downloads the image into that
 * file, optionally flipped upside down. It then decodes the image scaled to fit the screen and
 * writes it back over the cached file as PNG. `scaleBitmap` runs on the calling binder thread,
 * fits an existing file to the screen and overwrites it as JPEG.
 */
package com.lanberix.huabar.service.myservice;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import app.brush.BitmapCache;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.service.aidl.IBitmapHelper;
import com.lanberix.huabar.service.aidl.IBitmapHelperListener;
import com.solraria.android.bitmapfun.util.ImageResizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

public class IBitmapHelperService  extends Service {
	public static final String ACTION = "com.lanberix.lab.BITMAP";
	/**
	 * With `isUseDefaultName`, every download is stored under this one name whatever its URL, so
	 * each such download replaces the file from the one before.
	 */
	public static final String BITMAP_FILE_NAME = "new_engine_jieLongRoot.png";
	
	private class IBitmapHelperServiceImpl extends IBitmapHelper.Stub {
		public IBitmapHelperServiceImpl() {}

		/**
		 * 从网络异步下载图片，并保存，然后通过回调返回路径
		 * @param path 图片的网络路径
		 * @param width 宽度，宽高之积为0时直接回调null
		 * @param height 高度
		 * @param flip 是否上下翻转图片
		 * @param isUseDefaultName 是否使用默认的文件名字  true 为保存为接龙根节点图片的名称
		 * @param listener 下载完成后的回调函数
		 */
		@Override
		public void downLoadImage(String path, int width, int height,
				boolean flip, boolean isUseDefaultName,
				IBitmapHelperListener listener) throws RemoteException {
			Log.i("IBitmapHelperService", "------downLoadImage------>imageUrl:" + path);
			// A zero in either dimension makes the product 0; for example width 720 and height 0
			// gets a null callback at once and no thread is started.
			if(TextUtils.isEmpty(path) || width*height ==0) {
				listener.onFinishScaleBitmap(null);
				return;
			}
			// The binder call returns right away; the listener is called later from the new
			// thread.
			new BitmapSaveThread(path, width, height, flip, isUseDefaultName, listener).start();
		}
		
		/**
		 * 将bitmap缩放到屏幕尺寸，删除原文件并重新保存
		 * @param imagePath bitmap的路径
		 * @param listener 完成后的回调函数
		 */
		@Override
		public void scaleBitmap(String imagePath, int width, int height, IBitmapHelperListener listener) throws RemoteException {
			File resizeFile = new File(imagePath);
			if(!resizeFile.exists()) {
				listener.onFinishScaleBitmap(null);
				return;
			}
			Bitmap oldBitmap = null;
			Bitmap newBitmap = null;
			try {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// This first decode only reads the image size and allocates no pixels; that size
				// and the screen size then pick the sample size for the real decode.
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, opt);
				opt.inSampleSize = ImageResizer.calculateInSampleSize(opt, HuabaApplication.getmScreenWidth(), HuabaApplication.getmScreenHeight());
				opt.inJustDecodeBounds = false;
				FileInputStream fis = new FileInputStream(imagePath);
				try {
					oldBitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null,opt);
				} finally {
					// The stream is closed even if decoding throws.
					fis.close();
				}
				if(oldBitmap == null || oldBitmap.isRecycled()) {
					listener.onFinishScaleBitmap(null);
					return;
				}
		
				// Rescaling happens only when neither side already equals the screen. For example,
				// a 720x2000 image on a 720x1280 screen goes to the else branch and is reported as
				// it is.
				if (oldBitmap.getWidth() != HuabaApplication.getmScreenWidth()
						&& oldBitmap.getHeight() != HuabaApplication.getmScreenHeight()) {
					float scale;
					int oldWidth = oldBitmap.getWidth();
					int oldHeight = oldBitmap.getHeight();
					float scaleWidth = HuabaApplication.getmScreenWidth()*1.0f/oldWidth;
					float scaleHeight = HuabaApplication.getmScreenHeight()*1.0f/oldHeight;
					// The smaller ratio makes the whole image fit the screen. Example: 1000x500 on
					// a 720x1280 screen gives 0.72 and 2.56, so the scale is 0.72 and the result
					// is 720x360.
					if(scaleWidth > scaleHeight) {
						scale = scaleHeight;
					}else {
						scale = scaleWidth;
					}
					
					Matrix matrix = new Matrix();
					matrix.postScale(scale, scale);
					newBitmap = Bitmap.createBitmap(oldBitmap, 0, 0,
							oldWidth, oldHeight, matrix, true);
				}else {
					oldBitmap.recycle();
					listener.onFinishScaleBitmap(imagePath);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onFinishScaleBitmap(null);
				return;
			}catch(OutOfMemoryError e) {
				// 原图在finally中回收
				listener.onFinishScaleBitmap(null);
				return;
			}finally {
				// 缩放成功时原图在保存之后再回收
				if (newBitmap == null && oldBitmap != null && !oldBitmap.isRecycled()) {
					oldBitmap.recycle();
					System.gc();
				}
			}
			// `createBitmap` can return the source bitmap itself when the matrix changes nothing;
			// in that case the file is left as it is.
			if (newBitmap != null && newBitmap != oldBitmap) {
				Log.i("yantao", "resize bitamp ===>"+newBitmap.getWidth() +" height-->"+newBitmap.getHeight());
				// The file is replaced at the same path as JPEG at quality 90, whatever its format
				// was before.
				File file = new File(imagePath);
				if (file.exists()) {
					file.delete();
				}
				FileOutputStream fos = null;
				String result = null;
				try {
					fos = new FileOutputStream(file);
					boolean ok = newBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					fos.flush();
					fos.close();
					// `result` stays null if `compress` returns false or a stream call throws; the
					// finally block reports it in either case.
					if (ok) {
						result = imagePath;
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					try {
						listener.onFinishScaleBitmap(result);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				newBitmap.recycle();
				if(oldBitmap != null && !oldBitmap.isRecycled()) {
					oldBitmap.recycle();
					System.gc();
				}
			} else {
				if(oldBitmap != null && !oldBitmap.isRecycled()) {
					oldBitmap.recycle();
					System.gc();
				}
			}
		}
		
		private class BitmapSaveThread extends Thread {
			public boolean flip = false;
			public boolean isUseDefaultName = false;
			public IBitmapHelperListener listener = null;
			public String mPath;
			public int width;
			public int height;
			public BitmapSaveThread(String path, int width, int height,
					boolean flip, boolean isUseDefaultName, IBitmapHelperListener listener){
				this.mPath = path;
				this.width = width;
				this.height = height;
				this.flip = flip;
				this.listener = listener;
				this.isUseDefaultName = isUseDefaultName;
			}
			
			@Override
			public void run() {
				Bitmap bitmap = null;
				// With the default name the cache is never read, so the shared file is downloaded
				// again on each call; otherwise an existing cache file is tried first.
				if (!isUseDefaultName) {
					bitmap = decodeScaledBitmap(mPath, width, height,
							flip, isUseDefaultName);
				}
				Log.i("IBitmapHelperService", "------saveNetFileToNative1------>bitmap:" + bitmap);
				// On a cache miss, or when the cached file could not be decoded, the image is
				// downloaded and then decoded again from the new file.
				if (bitmap == null || bitmap.isRecycled()) {
					saveNetworkImage(mPath, flip, isUseDefaultName);
					bitmap = decodeScaledBitmap(mPath, width, height,
							flip, isUseDefaultName);
					Log.i("IBitmapHelperService", "------saveNetFileToNative2------>bitmap:" + bitmap);
				}
				if (bitmap != null && !bitmap.isRecycled()) {
					// The screen-fitted bitmap is written back over the cache file as PNG, so a
					// later call with the same URL and flip decodes an image that is already
					// small.
					File file = new File(buildCachePath(mPath, flip, isUseDefaultName));
					if (file.exists()) {
						file.delete();
					}
					FileOutputStream fos = null;
					String result = null;
					try {
						fos = new FileOutputStream(file);
						boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.flush();
						fos.close();
						if (ok) {
							result = file.toString();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						listener.onFinishScaleBitmap(result);
					} catch (Exception e) {
						e.printStackTrace();
					}
					AppHelper.recycleBitmap(bitmap);
					System.gc();
				}else{
					try {
						listener.onFinishScaleBitmap(null);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
			
			public Bitmap decodeScaledBitmap(String path,
					int width, int height, boolean flip, boolean isUseDefaultName) {
				Bitmap ret = null;
				String tagetPath = buildCachePath(path, flip, isUseDefaultName);
				File file = new File(tagetPath);
				if (file.exists()) {
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(tagetPath, opt);
					// `BitmapFactory` sets the size to -1 when it cannot decode the file. Deleting
					// the bad file makes the caller download it again.
					if(opt.outHeight ==-1) {
						file.delete();
						return ret;
					}
					int targetWidth = opt.outWidth;
					int targetHeight = opt.outHeight;
					float scaleWidth = HuabaApplication.getmScreenWidth()*1.0f / targetWidth;
					float scaleHeight = HuabaApplication.getmScreenHeight()*1.0f / targetHeight;
					
					// Same fit rule as in `scaleBitmap`: the smaller ratio wins. For example, a
					// 1440x2560 image on a 720x1280 screen gives 0.5 for both sides.
					float scaleFactor = scaleWidth > scaleHeight ? scaleHeight : scaleWidth;
					
					int scaleY = (int) Math.ceil(opt.outHeight
							/ HuabaApplication.getmScreenHeight());
					int scaleX = (int) Math.ceil(opt.outWidth
							/ HuabaApplication.getmScreenWidth());
					if (scaleY > 1 || scaleX > 1) {
						opt.inSampleSize = scaleY > scaleX ? scaleY : scaleX;
					}
					opt.inJustDecodeBounds = false;
					opt.inDither = false;
					// `inPurgeable` and `inInputShareable` let older Android versions reclaim the
					// decoded pixel memory.
					opt.inPurgeable = true;
					opt.inInputShareable = true;
					try {
						try {
							ret = BitmapFactory.decodeFile(file.toString(),
									opt);
							if (ret != null && !ret.isRecycled()) {
								// The final size comes from the original bounds times
								// `scaleFactor`, not from the subsampled bitmap, so any
								// `inSampleSize` used does not change the output size; 1440x2560
								// at 0.5 becomes 720x1280.
								Bitmap tmp = AppHelper.scaleBitmap2(ret, (int)(targetWidth*scaleFactor), (int)(targetHeight*scaleFactor));
								if (tmp != null && tmp != ret) {
									ret.recycle();
									ret = tmp;
								}
							}
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							// After a failure `ret` may be returned already recycled; `run` checks
							// `isRecycled` and treats that as a cache miss.
							AppHelper.recycleBitmap(ret);
						} catch (Exception e) {
							e.printStackTrace();
							AppHelper.recycleBitmap(ret);
						}
					} catch (Throwable e) {
						throw e;
					}
				}
				return ret;
			}
			
			public void saveNetworkImage(String path, boolean flip, boolean isUseDefaultName) {
				AsyncImageLoader.UrlStreamOpener urlStreamOpener = new AsyncImageLoader.UrlStreamOpener();
				
				// 保存到fileface目录
				File targetFile = new File(buildCachePath(path, flip, isUseDefaultName));
				// If creating the file fails, only the folder is made here; the `FileOutputStream`
				// opened below also creates the file when it is absent.
				if (!targetFile.exists()) {
					try {
						targetFile.createNewFile();
					} catch (IOException e) {
						final String fileFacePath = BitmapCache
								.getInstance().getDiskPath()
								+ "/huaba/common/fileface/";
						File file = new File(fileFacePath);
						if (!file.exists()) {
							file.mkdirs();
						}
						e.printStackTrace();
					}
				}
				InputStream is = null;
				Bitmap oldBitmap = null;
				Bitmap newBitmap = null;
				FileOutputStream fileOutputStream = null;
				try {
					is = urlStreamOpener.openStream(path);
					
					// If the download does not decode, `decodeStream` gives null and the next use
					// of `oldBitmap` throws into the catch below. The target file is left empty,
					// and `decodeScaledBitmap` then finds it undecodable and deletes it.
					oldBitmap = BitmapFactory.decodeStream(is);
					fileOutputStream = new FileOutputStream(targetFile);
					if (flip) {
						Matrix matrix = new Matrix();
						// Scaling y by -1 mirrors the image top to bottom.
						matrix.setScale(1f, -1f);
						Log.i("IBitmapHelperService", "------saveNetFileToNative------>bitmap width:"+oldBitmap.getWidth()+",height:"+oldBitmap.getHeight());
						newBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmap.getWidth(),
								oldBitmap.getHeight(), matrix, false);
						// The download is saved at full size; fitting it to the screen happens
						// when it is decoded later.
						newBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
					} else {
						oldBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
					}
					Log.i("IBitmapHelperService", "------saveNetFileToNative------>bitmap:" + oldBitmap);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Both bitmaps are recycled and both streams closed whichever step failed.
					if (newBitmap != null && !newBitmap.isRecycled()) {
						newBitmap.recycle();
					}
					if (oldBitmap != null && !oldBitmap.isRecycled()) {
						oldBitmap.recycle();
					}
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if(null != fileOutputStream) {
						try {
							fileOutputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			
			public String buildCachePath(String path, boolean flip, boolean isUseDefaultName) {
				String name = isUseDefaultName ? BITMAP_FILE_NAME: stripImageExtension(path
						.contains("/") ? path.substring(path.lastIndexOf("/") + 1) : path)
						+ flip;

				final String fileFacePath = BitmapCache.getInstance().getDiskPath() + "/huaba/common/fileface/";
				File file = new File(fileFacePath);
				if (!file.exists()) {
					file.mkdirs();
				}
				return fileFacePath + name;
			}

			public final String stripImageExtension(String path) {
				// Only these two lower-case, four-character suffixes are removed; ".jpeg" or
				// ".PNG" stay in the name.
				if (path.endsWith(".png") || path.endsWith(".jpg")) {
					path = path.substring(0, path.length() - 4);
				}
				return path;
			}
		}
	}
	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new stub; the stubs hold no state of their own.
		return new IBitmapHelperServiceImpl();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v("TrafficService", "startCommand");

		// `START_STICKY` is passed as the flags argument, which the base implementation does not
		// read; the base implementation's return value is what sets the service's restart mode.
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}
}
