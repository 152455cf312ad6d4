/*
 * Returns bitmaps keyed by URL from a static memory LruCache, and on a miss starts an
 * ImageLoadThread whose ImageCallbackHandler2 later delivers the result to the caller's
 * ImageCallBack. The single instance is created on the first getInstance call, and its constructor
 * picks and creates a LoadImage disk cache directory. clearCache recycles every cached bitmap and
 * empties the cache.
 */
package com.lanberix.huabar.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.util.LruCache;

import app.brush.ImageCallbackHandler2;
import app.brush.ImageLoadThread;
import app.util2.AppHelper;

import com.lanberix.huabar.pulltorefresh.base.BaseApplication;
import com.solraria.android.bitmapfun.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class WaterBitmapDownload {
	// 图片内存缓存(2MB)
	
	public static WaterBitmapDownload instance;
	/**
	 * Capacity counts bytes because sizeOf returns each bitmap's byte size: 2*1024*1024 = 2097152,
	 * so a bitmap of 400 rows of 1600 bytes (640000 bytes) lets three fit.
	 */
	public static LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(2 * 1024 * 1024){
		@Override
        public Bitmap create(String key) { 	//当 get 不到时, 调用此方法去创建
		        return super.create(key);
		    }
		@Override
        public int sizeOf(String key, Bitmap bitmap) {	//默认返回 1, 如果需要缓存其它大小的内容, 则需要复写
			int size = 0;
			size = bitmap.getRowBytes() * bitmap.getHeight();
		        return size;
		    }
	};
	
	public String cachePath = null;
	
	public WaterBitmapDownload(){
		// SD card 是否装载
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Utils.isExternalStorageRemovable()) {
			cachePath = Utils.getExternalCacheDir(BaseApplication.getNewsApplicationContext()).getPath();
			
		}else{
			cachePath = BaseApplication.getNewsApplicationContext().getCacheDir().getPath();
		}
		
		cachePath += File.separator + "LoadImage/";
		
		File f = new File(cachePath);
		if(!f.exists()){
			f.mkdirs();
		}
	}
	
	public static WaterBitmapDownload getInstance() {
		if (instance == null) {
			instance = new WaterBitmapDownload();
		}
		return instance;
	}
	
	public void clearCache(){
		// 释放内存
		if (bitmapCache != null) {
			// Iterates a snapshot so evictAll can run afterwards; anyone still holding a returned
			// bitmap gets a recycled one.
			Map<String, Bitmap> map = bitmapCache.snapshot();
			for (Bitmap bitmap : map.values()) {
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			bitmapCache.evictAll();
		}
		
		System.gc();
	}
	
	public Bitmap loadBitmap(Context context, String imageURL,
			ImageCallBack mcallback, int imageWidth, int imageHeight) {
		// Blank URLs return null and start no load, so no callback follows.
		if (AppHelper.isBlank(imageURL))
			return null;

		Bitmap bitmap = bitmapCache.get(imageURL); // 从缓存取图片
		
		// Recycled entries count as misses and are reloaded.
		if (bitmap != null && !bitmap.isRecycled())
			return bitmap;
		
		ImageCallbackHandler2 handler = new ImageCallbackHandler2(WaterBitmapDownload.this, mcallback);
		new ImageLoadThread(WaterBitmapDownload.this, context, imageURL,
				imageWidth,imageHeight,handler).start();
		
		// A miss always returns null; the bitmap arrives later through mcallback.
		return null;
	}
	
	/**
	 * 回调借口
	 */
	public interface ImageCallBack {
		void imageLoad(Bitmap bitmap);
	}
	
	/**
	 * Inner class, so it needs a WaterBitmapDownload instance; the caller must close the returned
	 * stream.
	 */
	public class UrlStreamOpener {
		public URL url = null;

		public InputStream openStream(String urlStr) throws IOException,
				MalformedURLException {
			url = new URL(urlStr);

			return ((HttpURLConnection) url.openConnection()).getInputStream();
		}
	}
}
