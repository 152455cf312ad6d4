/*
 * Loads bitmaps keyed by URL plus an optional index, checking a static in-memory WeakHashMap
 * first, then a file in a directory under the BitmapCache SD path, and otherwise downloading on
 * the ThreadPoolManager pool. A finished download is decoded, cached, handed to the caller's
 * ImageCallBack on the calling thread through a Handler, and then written to disk as PNG so later
 * calls hit the file. Every access to the shared cache is synchronized on the map itself. The
 * remaining public methods resolve, decode or release entries using the same file-name and
 * cache-key rules as loadDrawable.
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

public class AsyncImageLoader1
{
	
	private static final String TAG = "AsyncImageLoader";
	/**
	 * Static, so it is shared by every caller of the singleton; keys are held weakly.
	 */
	public static WeakHashMap<String, Bitmap> imageCache = new WeakHashMap<String, Bitmap>();
	private String mPath = null;
	/**
	 * Gets an empty message with what = 1 on each path of loadDrawable except a failed download,
	 * including right after a download is scheduled.
	 */
	public Handler mFinishHandler = null;
	static AsyncImageLoader1 mAsyncImageLoader = null;

	/**
	 * Creates the image directory up front so the disk lookups and writes below have a folder to
	 * use.
	 */
	private AsyncImageLoader1()
	{

		if (mPath == null)
		{
			mPath = BitmapCache.getInstance().getSdPath() +  "/huaba/common/fileface/";
		}
		File file = new File(mPath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	
	/**
	 * Created on the first call and reused after that.
	 */
	public static AsyncImageLoader1 getInstance() {
		if (mAsyncImageLoader == null) {
			mAsyncImageLoader = new AsyncImageLoader1();
		}
		return mAsyncImageLoader;
	}

	public interface ImageCallBack
	{
		void imageLoad(Bitmap bitmap);
	}
		
	/**
	 * Returns the bitmap directly on a memory or disk hit, and null on an empty URL or when a
	 * download is scheduled; the callback fires only when a download decodes successfully.
	 */
	public Bitmap loadDrawable(final String imageURL, final int index, final ImageCallBack imageCallBack)
	{
		String tmpIndex = "";
		Bitmap bitmap = null;
		if (index == -1) {
			tmpIndex = "";
		} else {
			tmpIndex = "" + index;
		}

		if (imageURL == null || imageURL.equals("")) {
			if(mFinishHandler!=null)
    			mFinishHandler.sendEmptyMessage(1);
			return bitmap;
		}

		final String urlKey = imageURL + tmpIndex;
		synchronized (imageCache) {
		// An entry can hold null or a bitmap recycled by release or releaseOne, so it is dropped
		// and loading continues.
		if (imageCache.containsKey(urlKey))
		{
			bitmap = imageCache.get(urlKey);		
			if ( bitmap != null && !bitmap.isRecycled())
			{
				if(mFinishHandler!=null)
	    			mFinishHandler.sendEmptyMessage(1);
				return bitmap;
			}
			else
			{
				imageCache.remove(urlKey);
			}
		}
		}
		
		String newUrl = imageURL.contains("/") ? imageURL.substring(imageURL.lastIndexOf("/") + 1) : imageURL;
		String newUrlKey = dismissPrefix(newUrl);
		String filePath = mPath + newUrlKey;
		
		File iconFile = new File(filePath);
		if(iconFile.exists())
		{
			//inJustDecodeBounds = true 时只解析图片尺寸，不返回位图
			BitmapFactory.Options localOpts = new BitmapFactory.Options();   
			localOpts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, localOpts);
			// BitmapFactory sets outHeight to -1 when the bounds decode fails. The bad file is
			// deleted and execution falls through to the download below in this same call.
			if(localOpts.outHeight==-1){
				iconFile.delete();//解析失败，直接删掉图片，下次取的时候会重新下载
			} else{
				localOpts.inJustDecodeBounds = false;   
				localOpts.inDither=false;     /*不进行图片抖动处理*/
				localOpts.inPurgeable=true;          //同时设置才会有效   
				localOpts.inInputShareable=true;     //当系统内存不够时候图片自动被回收
				bitmap = null;
				FileInputStream fs = null;
				try {
					fs = new FileInputStream(iconFile);
					bitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, localOpts);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					if (bitmap != null && !bitmap.isRecycled()) {  
				        bitmap.recycle();  
				        System.gc();  
				    }
					synchronized (imageCache) {
						imageCache.clear();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (bitmap != null && !bitmap.isRecycled())  
				        bitmap.recycle(); 
				} finally{
					if (fs != null)
						try {
							fs.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}
				synchronized (imageCache) {
				if (imageCache.containsKey(urlKey)) {
					imageCache.remove(urlKey);
				}
				imageCache.put(urlKey, bitmap);
				}
				if(mFinishHandler!=null)
	    			mFinishHandler.sendEmptyMessage(1);
				return bitmap;
			}
		}
		
		// Created on the calling thread, so imageLoad runs there; that thread needs a Looper.
		final Handler handler = new Handler()
		{
			public void handleMessage(Message message)
			{
				imageCallBack.imageLoad((Bitmap) message.obj);
			}
		};

		ThreadPoolManager.getInstance().execute(new Thread()
		{
			@Override
			public void run()
			{	
				Bitmap bitmap = null;
				HttpUtil httpUtil = new HttpUtil();
				InputStream in = null;
				try
				{
					in = httpUtil.getStreamFromUrl(imageURL);
					
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inDither=false;     /*不进行图片抖动处理*/
					options.inPurgeable=true;          //同时设置才会有效   
					options.inInputShareable=true;     //当系统内存不够时候图片自动被回收
					
					
					bitmap = BitmapFactory.decodeStream(in, null, options);
					
					
					if (in != null)
						in.close();

					if (bitmap == null)
					{
						Log.e(TAG, "imageURL = " + imageURL);
						Log.e(TAG, "After decode, the return bitmap is null");
					}
					// A null result is cached too, then the return below skips the disk write
					// (finally still closes the stream).
					synchronized (imageCache) {
					if (imageCache.containsKey(urlKey)) {
						imageCache.remove(urlKey);
					}
					imageCache.put(urlKey, bitmap);
					}
					if (bitmap != null)
					{
						Message message = handler.obtainMessage(0, bitmap);
						handler.sendMessage(message);
						if(mFinishHandler!=null)
			    			mFinishHandler.sendEmptyMessage(1);
					}
					else
					{
						return ;
					}
				}
				catch (OutOfMemoryError e)
				{
					e.printStackTrace();
					if (bitmap != null && !bitmap.isRecycled()) {  
				        bitmap.recycle();  
				        System.gc();  
				    }
					synchronized (imageCache) {
						imageCache.clear();
					}
				}
				catch (MalformedURLException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (in != null)
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}
				
				
				// The same naming rule as the disk lookup, applied to the full path; stripping the
				// suffix gives the same result.
				String newUrl = imageURL.contains("/") ? mPath + imageURL.substring(imageURL.lastIndexOf("/") + 1) : mPath + imageURL;
				String newUrlKey = dismissPrefix(newUrl);
				File imageFile = new File(newUrlKey);
				if (!imageFile.exists())
				{
					try
					{
						imageFile.createNewFile();
					}
					catch (IOException e)
					{
						// Recreates the directory for later calls; this write still goes on to
						// open the stream.
						if (mPath == null) {
							mPath = BitmapCache.getInstance().getSdPath() +  "/huaba/common/fileface/";
						}
						File file = new File(mPath);
						if (!file.exists()) {
							file.mkdirs();
						}
						
						e.printStackTrace();
					}
				}
				FileOutputStream localFileOutputStream = null;
				try {
					localFileOutputStream = new FileOutputStream(imageFile);
					if ((bitmap != null) && (!bitmap.isRecycled())) {
						// Always saved as PNG, whatever the source format, so the quality value
						// has no effect.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, localFileOutputStream);
					}
					localFileOutputStream.flush();
					localFileOutputStream.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (localFileOutputStream != null)
						try {
							localFileOutputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					System.gc();
					System.gc();
				}
				
			}
		});
		// Sent right after scheduling, before the download finishes.
		if(mFinishHandler!=null)
			this.mFinishHandler.sendEmptyMessage(1);
		
		return null;
	}

	 /**
	  * Only the lowercase endings are stripped: "b.PNG" and "b.gif" are returned unchanged.
	  */
	 private String dismissPrefix(String s) {
	 	if(s.endsWith(".png") || s.endsWith(".jpg")){
	 		return s.substring(0, s.length() - 4);
	 	} else{
	 		return s;
	 	}
	 }
	
	public class HttpUtil
	{
		URL url = null;

		/**
		 * The caller owns the returned stream and must close it.
		 */
		public InputStream getStreamFromUrl(String url) throws IOException,
				MalformedURLException
		{
			InputStream inputStream = null;
			this.url = new URL(url);
			HttpURLConnection httpURLConnection = (HttpURLConnection) this.url.openConnection();
			inputStream = httpURLConnection.getInputStream();
			return inputStream;
		}
	}
	
	
	/**
	 * True only for an existing, non-empty file named by the same rule as loadDrawable.
	 */
	public boolean ifURLExises(String url) {
		String newUrl = url.contains("/") ? url.substring(url.lastIndexOf("/") + 1) : url;
		String newUrlKey = dismissPrefix(newUrl);
		String filePath = mPath + newUrlKey;
		File file = new File(filePath);

		if (file.exists() && file.length() > 0) {
			
			Log.d(TAG, "ifURLExises exists url==" + url);
			return true;
		} else {
			Log.d(TAG, "ifURLExises not exists url==" + url);
			return false;
		}
	}
	
	/**
	 * Builds the file path without checking that the file exists.
	 */
	public String getPath(String url) {
		String newUrl = url.contains("/") ? url.substring(url.lastIndexOf("/") + 1) : url;
		String newUrlKey = dismissPrefix(newUrl);
		return mPath + newUrlKey;
	}
	
	/**
	 * Decodes straight from disk with default options and bypasses the memory cache; gives null if
	 * the file is missing or cannot be decoded.
	 */
	public Bitmap getBitmapByUrl(String url) {
		String newUrl = url.contains("/") ? url.substring(url.lastIndexOf("/") + 1) : url;
		String newUrlKey = dismissPrefix(newUrl);
		String filePath = mPath + newUrlKey;
		
		Bitmap bitmap = null;
		
		try {
			bitmap = BitmapFactory.decodeFile(filePath);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (bitmap != null && !bitmap.isRecycled()) {  
		        bitmap.recycle();  
		        System.gc();  
		    }
		} catch (Exception e) {
			e.printStackTrace();
			if (bitmap != null && !bitmap.isRecycled()) {  
		        bitmap.recycle(); 
			}
		}
		return bitmap;
	}
	
	/**
	 * Builds the key exactly as loadDrawable does. The bitmap is recycled before removal, so any
	 * view still drawing it must stop using it.
	 */
	public void releaseOne(String url, int index) {
		String tmpIndex = "";
		if (index == -1) {
			tmpIndex = "";
		} else {
			tmpIndex = "" + index;
		}
		synchronized (imageCache) {
		Bitmap bt = imageCache.get(url + tmpIndex);
		if ((bt != null) && (!bt.isRecycled()))
		{
			bt.recycle();
		}
		imageCache.remove(url + tmpIndex);
		}
		System.gc();
	}
	
	/**
	 * Recycles every cached bitmap, then empties the map, while holding the lock so no loader can
	 * add entries midway.
	 */
	public void release()
	{
		synchronized (imageCache) {
		final Collection<Bitmap> values = imageCache.values();
		System.gc();
		for (Bitmap bt : values)
		{
			if ((bt != null) && (!bt.isRecycled()))
			{
				bt.recycle();
			}
		}
		imageCache.clear();
		}
	}
}
