/*
 * Sets each bitmap AsyncImageLoader delivers on the image view given at construction, skipping
 * null or recycled bitmaps so the view keeps its image.
 */
package com.lanberix.huabar.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanberix.huabar.mode.AsyncImageLoader;

public class MyImageCallback implements AsyncImageLoader.ImageCallBack {
	private ImageView iv;
	public MyImageCallback(ImageView imageview) {
		this.iv = imageview;
	}
	
	@Override
	public void imageLoad(Bitmap bm) {
		if(bm == null || bm.isRecycled()) return;
		iv.setImageBitmap(bm);
	}

}
