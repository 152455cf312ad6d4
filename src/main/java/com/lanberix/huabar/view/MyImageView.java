/*
 * An ImageView that keeps a url, fetches its bitmap through the shared AsyncImageLoader, and shows
 * both the bitmap returned at once and any later one delivered by the callback while the url is
 * unchanged; recycle frees the last stored bitmap.
 */
package com.lanberix.huabar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.utils.PGUtil;

public class MyImageView extends ImageView{
	private Bitmap bitmap;
	private String url;
	
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Only stores the url; nothing loads until setImage is called.
	 */
	public MyImageView(Context context, String url) {
		super(context);
		this.url = url;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setImage(String url) {
		// When PGUtil.isStringNull flags the argument, the previously stored url is requested
		// again.
		if (!PGUtil.isStringNull(url)) this.url = url;
		// Captured so a callback from an older request is ignored after the url changes.
		final String requestedUrl = this.url;
		bitmap = AsyncImageLoader.getInstance().loadDrawable(this.url,
				new AsyncImageLoader.ImageCallBack() {
					@Override
					public void imageLoad(Bitmap bitmap) {
						if (!TextUtils.equals(requestedUrl, MyImageView.this.url)) return;
						MyImageView.this.bitmap = bitmap;
						MyImageView.this.setImageBitmap(MyImageView.this.bitmap);
					}
				});
		// Shows whatever loadDrawable returned now; the callback also stores and shows the bitmap
		// it delivers, replacing this one, if the url has not changed meanwhile.
		setImageBitmap(bitmap);
	}
	
	public void recycle() {
		if (bitmap!=null) {
			bitmap.recycle();
		}
	}

}
