/*
 * Sets whatever DownloadBitmap delivers on the view unchecked, so a null bitmap clears the view's
 * image.
 */
package com.lanberix.huabar.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanberix.huabar.mode.DownloadBitmap;

/**
 * 将图片绑定到imageview上的回调
 */
public class MyImageDownCallback implements DownloadBitmap.ImageCallBack {
	private ImageView iv;
	public MyImageDownCallback(ImageView imageview) {
		this.iv = imageview;
	}
	
	@Override
	public void imageLoad(Bitmap bm) {
		iv.setImageBitmap(bm);
	}
	
}
